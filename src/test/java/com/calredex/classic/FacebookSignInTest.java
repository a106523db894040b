/*
 * Checks Facebook sign-in as reached from the settings item and from the share buttons of the
 * sharing screens. Before sign-in, a marker is left in prefs: a session flag when it starts from
 * settings, or the name of the screen that sent the user. The tests check that this marker decides
 * where sign-in returns to, that the next share screen shows a success message once and clears the
 * marker, and that nothing is posted while permission is missing.
 */
package com.calredex.classic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;

import com.calredex.classic.Activity.HelloFacebookSampleActivity;
import com.calredex.classic.Activity.LetEveryOneKnow;
import com.calredex.classic.Activity.Main_Menu_Activity;
import com.calredex.classic.Activity.TellAFriend;
import com.calredex.classic.Activity.UserStatusUpdate;
import com.facebook.Request;
import com.facebook.Session;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class FacebookSignInTest extends SharingTestBase {

	private static final String SUCCESS = "Success! Now tap on the Facebook button below to make a post!";

	/**
	 * Counts every dialog shown during the test whose message is the success text, so a repeat is
	 * caught even after the first dialog has closed.
	 */
	private static long successDialogs() {
		return ShadowDialog.getShownDialogs().stream()
				.filter(d -> SUCCESS.equals(String.valueOf(shadowOf((AlertDialog) d).getMessage())))
				.count();
	}

	@Test
	public void signInFromSettingsReturnsToMenuAndTheNextShareScreenSaysSoOnce() {
		launch(Main_Menu_Activity.class);
		assertTrue(click(R.id.txt_Recipes_Settings_facebook_twitter) instanceof HelloFacebookSampleActivity);
		assertTrue(click(R.id.btn_Facebook_Login) instanceof Main_Menu_Activity);
		// The active session must carry the publish permission once sign-in ends.
		assertTrue(Session.getActiveSession().getPermissions().contains("publish_actions"));
		assertEquals("success", prefs.getFBSession(app));

		click(R.id.txt_Recipes_Tell_Friend);
		// The success message appears on the next share screen, and the session flag is cleared at
		// the same time, so it cannot fire again.
		assertEquals(SUCCESS, dialogMessage());
		assertEquals("", prefs.getFBSession(app));
		back();
		// Going back and opening the share screen a second time must not add another success
		// dialog.
		assertTrue(click(R.id.txt_Recipes_Tell_Friend) instanceof TellAFriend);
		assertEquals(1, successDialogs());
	}

	@Test
	public void shareWithoutPermissionSignsInAndComesBackToPost() {
		launch(Main_Menu_Activity.class);
		TellAFriend tell = (TellAFriend) click(R.id.txt_Recipes_Tell_Friend);
		assertTrue(click(R.id.btn_Fb_Share) instanceof HelloFacebookSampleActivity);
		// The share screen stores its own name before handing over to sign-in, and sign-in uses it
		// to come back.
		assertEquals("TellAFriend", prefs.getIsFBPref(app));
		assertTrue(Request.getPosted("me/feed").isEmpty());

		// Sign-in returns to the very same share activity, not a new one, and clears the stored
		// name.
		assertSame(tell, click(R.id.btn_Facebook_Login));
		assertEquals(SUCCESS, dialogMessage());
		assertEquals("", prefs.getIsFBPref(app));
		click(R.id.btn_Fb_Share);
		assertEquals(1, Request.getPosted("me/feed").size());
	}

	@Test
	public void everyFacebookShareWithoutPermissionOpensSignInAndBackReturns() {
		chooseLemonSponge();
		Activity share = launch(LetEveryOneKnow.class);
		// Both buttons on each screen are tried in turn, and back must bring up the same share
		// activity after each.
		for (int button : new int[] {R.id.btn_Update_user_FB, R.id.btn_Update_CalreDex_FB}) {
			assertTrue(click(button) instanceof HelloFacebookSampleActivity);
			assertEquals("LetEveryOneKnow", prefs.getIsFBPref(app));
			assertSame(share, back());
		}
		share = launch(UserStatusUpdate.class);
		takePhoto(share);
		for (int button : new int[] {R.id.btn_FB_User, R.id.btn_FB_Cake_Boy}) {
			assertTrue(click(button) instanceof HelloFacebookSampleActivity);
			assertEquals("UserStatusUpdate", prefs.getIsFBPref(app));
			assertSame(share, back());
		}
		// None of these hand-overs sets the settings flag or posts a photo.
		assertEquals("", prefs.getFBSession(app));
		assertTrue(Request.getPosted("me/photos").isEmpty());
	}
}
