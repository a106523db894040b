/*
 * Covers Twitter sign-in and the tweet results reported on the three share screens. Signing in
 * stores the OAuth access in prefs, and later tweets go out without opening the browser. A
 * repeated status gets the duplicate message, other errors get FAILED, and the tweet after a
 * failed one is reported as a success. A refusal, returned through the oauth callback URI with its
 * denied parameter, signs nothing in, so the next share opens the browser again.
 */
package com.calredex.classic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import com.calredex.classic.Activity.LetEveryOneKnow;
import com.calredex.classic.Activity.TellAFriend;
import com.calredex.classic.Activity.UserStatusUpdate;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import standin.twitter.TwitterServer;

public class TwitterSignInTest extends SharingTestBase {

	/**
	 * Dialog text expected when the server rejects a status the account has already tweeted.
	 */
	private static final String DUPLICATE = "The status text has been Tweeted already by the authenticated account.";
	/**
	 * Dialog text for any other failure, compared exactly, spelling included.
	 */
	private static final String FAILED = "Sorry! Your Tweet was unsuccesful";

	/** A signed-in user tweets the same again from each share screen; none opens the browser. */
	private void tweetFromEveryScreen(String expected) {
		launch(TellAFriend.class);
		// Clicked once: signing in from this screen already sent this screen's tweet, so this
		// click repeats it.
		click(R.id.btn_Twitter_Share);
		assertEquals(expected, dialogMessage());
		chooseLemonSponge();
		launch(LetEveryOneKnow.class);
		// Clicked twice here and on the status screen, so the second tweet repeats the first; the
		// dialog checked is the one left after the second click.
		click(R.id.btn_Update_user_TW);
		click(R.id.btn_Update_user_TW);
		assertEquals(expected, dialogMessage());
		// A photo is taken first, because without one this screen only asks for a picture.
		takePhoto(launch(UserStatusUpdate.class));
		click(R.id.btn_TW_Cake_Boy);
		click(R.id.btn_TW_Cake_Boy);
		assertEquals(expected, dialogMessage());
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	/** The connection drops for one tweet and is back for the next, on the screen shown. */
	private void tweetFailsThenGoes(int button, String success) {
		// Pointing twitter4j's REST base URL at this local address makes the next request fail to
		// connect, which the FAILED check relies on.
		System.setProperty("twitter4j.restBaseURL", "http://127.0.0.1:1/");
		click(button);
		assertEquals(FAILED, dialogMessage());
		// With the server started, the second click must reach it and succeed.
		TwitterServer.start();
		click(button);
		assertEquals(success, dialogMessage());
	}

	@Test
	public void signInStoresTheAccessAndLaterTweetsGoAtOnce() throws Exception {
		launch(TellAFriend.class);
		signInToTwitter(R.id.btn_Twitter_Share);
		assertTrue(prefs.getIsTwitterLoggedIn(app));
		assertTrue(prefs.getTwitterOAUTHTOKEN(app).startsWith("1-"));
		assertFalse(prefs.getTwitterOAUTHSECRET(app).isEmpty());
		assertEquals("Welcome to twitter Cook 1", ShadowToast.getTextOfLatestToast());
		// One tweet for cook1 right after sign-in: the share clicked before signing in is sent
		// once sign-in completes.
		assertEquals(1, twitter.tweetsOf("cook1").size());

		chooseLemonSponge();
		launch(LetEveryOneKnow.class);
		click(R.id.btn_Update_user_TW);
		// Already signed in, so the tweet goes at once and no browser activity is started.
		assertNull(shadowOf(app).getNextStartedActivity());
		// get(1) is cook1's second tweet, after the one sent at sign-in.
		assertEquals("I just started making Lemon Sponge @ #cakeboyapp", twitter.tweetsOf("cook1").get(1).text);
	}

	@Test
	public void duplicateTweetGetsThe187MessageOnEveryScreen() throws Exception {
		launch(TellAFriend.class);
		signInToTwitter(R.id.btn_Twitter_Share);
		tweetFromEveryScreen(DUPLICATE);
		// Three tweets are kept: the sign-in one plus the first from each of the two screens
		// clicked twice; the repeats add none.
		assertEquals(3, twitter.tweets().size());
	}

	@Test
	public void otherTwitterErrorsGetTheFailureMessageOnEveryScreen() throws Exception {
		launch(TellAFriend.class);
		signInToTwitter(R.id.btn_Twitter_Share);
		// After twitter.reset() every tweet from the screens must end in FAILED, and none is kept.
		twitter.reset();
		tweetFromEveryScreen(FAILED);
		assertTrue(twitter.tweets().isEmpty());
	}

	@Test
	public void tweetAfterAFailedOneIsReportedAsSuccessOnEveryScreen() throws Exception {
		// Signed in with another cake's tweet, so the screens' own tweets are new.
		chooseCake(4, "Cocoa Loaf Cake", "A dark, moist loaf cake to slice and share.", "cake_2.jpg");
		launch(LetEveryOneKnow.class);
		signInToTwitter(R.id.btn_Update_user_TW);
		chooseLemonSponge();
		launch(LetEveryOneKnow.class);
		tweetFailsThenGoes(R.id.btn_Update_user_TW, "Tweet successful.");
		takePhoto(launch(UserStatusUpdate.class));
		tweetFailsThenGoes(R.id.btn_TW_Cake_Boy, "Tweet successful");
		launch(TellAFriend.class);
		tweetFailsThenGoes(R.id.btn_Twitter_Share, "Tweet successful.");
		// Four tweets: the loaf cake's sign-in tweet plus one success from each of the three
		// screens; the failed attempts add none.
		assertEquals(4, twitter.tweets().size());
	}

	@Test
	public void refusedAuthorisationSignsNothingIn() {
		launch(TellAFriend.class);
		click(R.id.btn_Twitter_Share);
		// The browser intent's data is the authorisation page; its oauth_token query parameter is
		// sent back as the denied value.
		Uri page = shadowOf(app).getNextStartedActivity().getData();
		newIntent(new Intent(Intent.ACTION_VIEW,
				Uri.parse("oauth://tellaFriend?denied=" + page.getQueryParameter("oauth_token"))));
		assertFalse(prefs.getIsTwitterLoggedIn(app));
		// The saved token is still the empty string, so no access was stored.
		assertEquals("", prefs.getTwitterOAUTHTOKEN(app));
		assertNull(ShadowToast.getTextOfLatestToast());
		assertTrue(twitter.tweets().isEmpty());

		click(R.id.btn_Twitter_Share);
		// Still signed out, so the next share opens the browser with ACTION_VIEW again.
		assertEquals(Intent.ACTION_VIEW, shadowOf(app).getNextStartedActivity().getAction());
	}
}
