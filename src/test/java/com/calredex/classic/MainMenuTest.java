package com.calredex.classic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Environment;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import com.calredex.classic.Activity.ChapterDetails;
import com.calredex.classic.Activity.EricBooks;
import com.calredex.classic.Activity.FirstTimeEricVedio;
import com.calredex.classic.Activity.HelloFacebookSampleActivity;
import com.calredex.classic.Activity.Main_Menu_Activity;
import com.calredex.classic.Activity.MeasurementPreferences;
import com.calredex.classic.Activity.RecipeFinder;
import com.calredex.classic.Activity.TellAFriend;
import com.calredex.classic.ExpansionService.SampleDownloaderService;
import com.calredex.classic.custometextview.AutoScaleTextView;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

public class MainMenuTest extends AppTestBase {
	/**
	 * Exact byte size the main expansion file must have; one byte less counts as wrong.
	 */
	private static final long EXPANSION_SIZE = 111106592L;

	@Test
	public void menuItemsOpenTheirScreens() {
		Map<Integer, Class<?>> items = new LinkedHashMap<>();
		items.put(R.id.txt_Recipes_Chapter, ChapterDetails.class);
		items.put(R.id.txt_Recipes_Recipe_Finder_Tool, RecipeFinder.class);
		items.put(R.id.txt_Recipes_Measurement_Preference, MeasurementPreferences.class);
		items.put(R.id.txt_Recipes_Settings_facebook_twitter, HelloFacebookSampleActivity.class);
		items.put(R.id.txt_Recipes_Tell_Friend, TellAFriend.class);
		items.put(R.id.txt_Recipes_Eric_Books, EricBooks.class);
		items.put(R.id.txt_Recipes_Play_Tutorial, FirstTimeEricVedio.class);
		for (Map.Entry<Integer, Class<?>> item : items.entrySet()) {
			// Each item is tried from a freshly launched menu, since opening any of them destroys
			// the menu.
			Activity menu = launch(Main_Menu_Activity.class);
			assertSame(item.getValue(), click(item.getKey()).getClass());
			assertTrue(menu.isDestroyed());
		}
		// Opening the tutorial from the menu sets the watch flag, which the intro screen's back
		// key later clears.
		assertTrue(prefs.getWatchEricVideo(app));
	}

	@Test
	public void contactAndCopyrightLeaveForOtherAppsAndBackCloses() {
		launch(Main_Menu_Activity.class);
		click(R.id.txt_Contact_US);
		// Contact starts a chooser that wraps a mail intent, so the mail intent is read from its
		// EXTRA_INTENT.
		Intent chooser = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("message/rfc822", email.getType());
		assertEquals("app@cakeshop.example", email.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
		assertEquals("Cake-Boy App Enquiry", email.getStringExtra(Intent.EXTRA_SUBJECT));

		click(R.id.txt_Copy_Rights);
		Intent web = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, web.getAction());
		assertEquals("http://www.cakeshop.example", web.getDataString());
		assertTrue(screen() instanceof Main_Menu_Activity);

		// With nothing under the menu, back finishes it and leaves no screen.
		assertNull(back());
	}

	@Test
	public void rateOpensTheStoreElseTheWebPageElseToasts() {
		ComponentName store = handler("store", "market");
		ComponentName browser = handler("browser", "https");
		// With checkActivities on, starting an activity that no handler matches fails instead of
		// being recorded, so removing handlers drives the fallbacks.
		shadowOf(app).checkActivities(true);
		launch(Main_Menu_Activity.class);

		// With both handlers, the market URI opens; without the store app, the web URL opens;
		// without either, nothing starts and a toast explains.
		assertEquals("market://details?id=com.calredex.classic", rate().getDataString());
		shadowOf(app.getPackageManager()).removeActivity(store);
		assertEquals("https://play.google.com/store/apps/details?id=com.calredex.classic", rate().getDataString());
		shadowOf(app.getPackageManager()).removeActivity(browser);
		assertNull(rate());
		assertEquals("Could not open Android market, please install the market app.",
				ShadowToast.getTextOfLatestToast());
		assertTrue(screen() instanceof Main_Menu_Activity);
	}

	private ComponentName handler(String name, String scheme) {
		ComponentName component = new ComponentName("org.example." + name, "org.example." + name + ".Main");
		shadowOf(app.getPackageManager()).addActivityIfNotPresent(component);
		// The filter takes VIEW intents of the given scheme in the default category, which
		// implicit activity starts require.
		IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		filter.addDataScheme(scheme);
		shadowOf(app.getPackageManager()).addIntentFilterForActivity(component, filter);
		return component;
	}

	private Intent rate() {
		click(R.id.txt_Recipes_Rate_CalreDex_App);
		assertEquals("Rate the Cake-Boy App", shadowOf(dialog()).getTitle().toString());
		pressDialog(AlertDialog.BUTTON_POSITIVE);
		// The positive button dismisses the rate dialog before anything is started.
		assertFalse(dialog().isShowing());
		// Returns null when nothing was started.
		return shadowOf(app).getNextStartedActivity();
	}

	@Test
	public void missingExpansionFileStartsTheDownloaderWhoseLicenceIsRefused() {
		launch(Main_Menu_Activity.class);
		assertDownloaderRefused();
	}

	@Test
	public void wrongSizedExpansionFileStartsTheDownloaderToo() throws Exception {
		writeExpansionFile(EXPANSION_SIZE - 1);
		launch(Main_Menu_Activity.class);
		assertDownloaderRefused();
	}

	@Test
	public void expansionFileOfTheExactSizeStartsNothing() throws Exception {
		writeExpansionFile(EXPANSION_SIZE);
		launch(Main_Menu_Activity.class);
		// At the exact size nothing downloads: no service is started or bound, and nothing is
		// logged under the downloader's tag.
		assertNull(shadowOf(app).getNextStartedService());
		assertTrue(shadowOf(app).getBoundServiceConnections().isEmpty());
		assertTrue(ShadowLog.getLogsForTag("MainWindow.java").isEmpty());
	}

	private void assertDownloaderRefused() {
		Intent started = shadowOf(app).getNextStartedService();
		assertEquals(SampleDownloaderService.class.getName(), started.getComponent().getClassName());
		assertEquals(1, shadowOf(app).getBoundServiceConnections().size());
		// The unlicensed state is logged once under the menu's tag.
		assertEquals("STATE_FAILED_UNLICENSED*****************************8",
				ShadowLog.getLogsForTag("MainWindow.java").get(0).msg);
		assertEquals(1, ShadowLog.getLogsForTag("MainWindow.java").size());
	}

	private void writeExpansionFile(long size) throws Exception {
		// Android's OBB layout: a folder named for the package, holding the main file for version
		// 1.
		File dir = new File(Environment.getExternalStorageDirectory(), "Android/obb/com.calredex.classic");
		// mkdirs returns false if the folder already exists, and the assertion then fails.
		assertTrue(dir.mkdirs());
		try (RandomAccessFile file = new RandomAccessFile(new File(dir, "main.1.com.calredex.classic.obb"), "rw")) {
			// setLength gives the file the wanted size without writing any content.
			file.setLength(size);
		}
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void titleShrinksToFitANarrowScreen() {
		Activity menu = launch(Main_Menu_Activity.class);
		// The title is the first child of the layout that holds the chapters item.
		AutoScaleTextView title = (AutoScaleTextView) ((ViewGroup) menu.findViewById(R.id.txt_Recipes_Chapter).getParent())
				.getChildAt(0);
		float preferred = px(30);
		// Without a width limit, the title keeps its preferred 30sp, within half a pixel.
		assertEquals(preferred, title.getTextSize(), 0.5f);
		assertTrue(title.getTypeface().isBold());

		// At 100 px wide, the size drops below 30sp but not under 14sp, and the title text then
		// measures narrower than the width less its padding.
		layOut(title, 100);
		float width = title.getPaint().measureText("CalreDex");
		assertTrue(title.getTextSize() < preferred && title.getTextSize() >= px(14));
		assertTrue(width < title.getWidth() - title.getPaddingLeft() - title.getPaddingRight());

		// At 30 px the text cannot fit, so the size stops at the 14sp floor.
		layOut(title, 30);
		assertEquals(px(14), title.getTextSize(), 0.5f);
	}

	private float px(float sp) {
		// Converts sp to pixels using the test display's metrics, font scale included.
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, app.getResources().getDisplayMetrics());
	}

	private static void layOut(View view, int width) {
		// An exact width forces the chosen width, while an unspecified height lets the view pick
		// its own, which layout then uses.
		view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		view.layout(0, 0, width, view.getMeasuredHeight());
	}
}
