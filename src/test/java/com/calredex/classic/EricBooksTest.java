/*
 * Checks the books screen opened from the main menu, whose web view loads a store page picked from
 * the SIM and the locale: a ready SIM's country decides it, an absent SIM falls back to the
 * locale's country, and a SIM in any other state gets the default page. Robolectric's web view
 * loads nothing, so the tests call the view's client by hand to raise page events. They check that
 * one progress dialog shows while a page loads and closes on finish or error, that links load
 * inside the same view, and that back walks the view's history before leaving for the menu.
 */
package com.calredex.classic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.telephony.TelephonyManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.calredex.classic.Activity.EricBooks;
import com.calredex.classic.Activity.Main_Menu_Activity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class EricBooksTest extends AppTestBase {
	/**
	 * Expected first page for a ready SIM from the UK; DEFAULT differs from it only in the store's
	 * domain.
	 */
	private static final String UK = "http://www.amazon.co.uk/Sample-Author/e/B0034Q4QPM";
	private static final String DEFAULT = "http://www.amazon.com/Sample-Author/e/B0034Q4QPM";

	/**
	 * Must run before the books screen is launched, because each test reads the loaded URL right
	 * after launch.
	 */
	private void sim(int state, String country) {
		TelephonyManager telephony = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(telephony).setSimState(state);
		shadowOf(telephony).setSimCountryIso(country);
	}

	private WebView booksFromMenu() {
		launch(Main_Menu_Activity.class);
		Activity books = click(R.id.txt_Recipes_Eric_Books);
		assertTrue(books instanceof EricBooks);
		return books.findViewById(R.id.webView_Amazone);
	}

	@Test
	public void showsTheSimCountrysStorePageAndBackWalksItsHistoryThenTheMenu() {
		sim(TelephonyManager.SIM_STATE_READY, "gb");
		WebView web = booksFromMenu();
		assertEquals(UK, shadowOf(web).getLastLoadedUrl());

		WebViewClient client = shadowOf(web).getWebViewClient();
		client.onPageStarted(web, UK, null);
		Dialog loading = ShadowDialog.getLatestDialog();
		assertTrue(loading instanceof ProgressDialog && loading.isShowing());
		assertEquals("Loading...", ((TextView) loading.findViewById(android.R.id.message)).getText().toString());
		client.onPageFinished(web, UK);
		assertFalse(loading.isShowing());
		// Two entries are pushed, so the first back returns to the store page and the second, with
		// no earlier entry, leaves the screen for the menu.
		shadowOf(web).pushEntryToHistory(UK);

		String link = "http://www.amazon.co.uk/dp/0000000001";
		assertTrue(client.shouldOverrideUrlLoading(web, link));
		assertEquals(link, shadowOf(web).getLastLoadedUrl());
		client.onPageStarted(web, link, null);
		// The second page start reuses the same dialog object rather than showing a new one.
		assertSame(loading, ShadowDialog.getLatestDialog());
		shadowOf(web).pushEntryToHistory(link);

		assertTrue(back() instanceof EricBooks);
		assertEquals(UK, web.getUrl());
		assertTrue(back() instanceof Main_Menu_Activity);
	}

	@Test
	public void withoutSimTheLocalesCountryElseTheDefaultPage() {
		RuntimeEnvironment.setQualifiers("fr-rFR");
		sim(TelephonyManager.SIM_STATE_ABSENT, "gb");
		assertEquals("http://www.amazon.fr/s/ref=ntt_athr_dp_sr_1?_encoding=UTF8&field-author=Sample%20Author"
				+ "&search-alias=books-fr-intl-us&sort=relevancerank", shadowOf(booksFromMenu()).getLastLoadedUrl());

		// With the French locale still set, a locked SIM gives the default page, not the locale's
		// store.
		sim(TelephonyManager.SIM_STATE_PIN_REQUIRED, "gb");
		assertEquals(DEFAULT, shadowOf(booksFromMenu()).getLastLoadedUrl());
	}

	@Test
	public void anErrorClosesTheLoadingDialog() {
		WebView web = booksFromMenu();
		WebViewClient client = shadowOf(web).getWebViewClient();
		// A page start comes first so that a dialog is showing for the error to close.
		client.onPageStarted(web, shadowOf(web).getLastLoadedUrl(), null);
		client.onReceivedError(web, WebViewClient.ERROR_HOST_LOOKUP, "offline", shadowOf(web).getLastLoadedUrl());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}
}
