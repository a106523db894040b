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

public class TwitterSignInTest extends SharingTestBase {

	private static final String DUPLICATE = "The status text has been Tweeted already by the authenticated account.";
	private static final String FAILED = "Sorry! Your Tweet was unsuccesful";

	/** A signed-in user tweets the same again from each share screen; none opens the browser. */
	private void tweetFromEveryScreen(String expected) {
		launch(TellAFriend.class);
		click(R.id.btn_Twitter_Share);
		assertEquals(expected, dialogMessage());
		chooseLemonSponge();
		launch(LetEveryOneKnow.class);
		click(R.id.btn_Update_user_TW);
		click(R.id.btn_Update_user_TW);
		assertEquals(expected, dialogMessage());
		takePhoto(launch(UserStatusUpdate.class));
		click(R.id.btn_TW_Cake_Boy);
		click(R.id.btn_TW_Cake_Boy);
		assertEquals(expected, dialogMessage());
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void signInStoresTheAccessAndLaterTweetsGoAtOnce() throws Exception {
		launch(TellAFriend.class);
		signInToTwitter(R.id.btn_Twitter_Share);
		assertTrue(prefs.getIsTwitterLoggedIn(app));
		assertTrue(prefs.getTwitterOAUTHTOKEN(app).startsWith("1-"));
		assertFalse(prefs.getTwitterOAUTHSECRET(app).isEmpty());
		assertEquals("Welcome to twitter Cook 1", ShadowToast.getTextOfLatestToast());
		assertEquals(1, twitter.tweetsOf("cook1").size());

		chooseLemonSponge();
		launch(LetEveryOneKnow.class);
		click(R.id.btn_Update_user_TW);
		assertNull(shadowOf(app).getNextStartedActivity());
		assertEquals("I just started making Lemon Sponge @ #cakeboyapp", twitter.tweetsOf("cook1").get(1).text);
	}

	@Test
	public void duplicateTweetGetsThe187MessageOnEveryScreen() throws Exception {
		launch(TellAFriend.class);
		signInToTwitter(R.id.btn_Twitter_Share);
		tweetFromEveryScreen(DUPLICATE);
		assertEquals(3, twitter.tweets().size());
	}

	@Test
	public void otherTwitterErrorsGetTheFailureMessageOnEveryScreen() throws Exception {
		launch(TellAFriend.class);
		signInToTwitter(R.id.btn_Twitter_Share);
		twitter.reset();
		tweetFromEveryScreen(FAILED);
		assertTrue(twitter.tweets().isEmpty());
	}

	@Test
	public void refusedAuthorisationSignsNothingIn() {
		launch(TellAFriend.class);
		click(R.id.btn_Twitter_Share);
		Uri page = shadowOf(app).getNextStartedActivity().getData();
		newIntent(new Intent(Intent.ACTION_VIEW,
				Uri.parse("oauth://tellaFriend?denied=" + page.getQueryParameter("oauth_token"))));
		assertFalse(prefs.getIsTwitterLoggedIn(app));
		assertEquals("", prefs.getTwitterOAUTHTOKEN(app));
		assertNull(ShadowToast.getTextOfLatestToast());
		assertTrue(twitter.tweets().isEmpty());

		click(R.id.btn_Twitter_Share);
		assertEquals(Intent.ACTION_VIEW, shadowOf(app).getNextStartedActivity().getAction());
	}
}
