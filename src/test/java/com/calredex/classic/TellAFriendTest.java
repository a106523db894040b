/*
 * Checks the tell-a-friend screen reached from the main menu. Its Facebook share posts one feed
 * item with a fixed description and link, and its email share starts a chooser wrapping an
 * ACTION_SEND email. After sign-in its Twitter share tweets a shorter text. The menu button and
 * the back key both return to the menu.
 */
package com.calredex.classic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;

import com.calredex.classic.Activity.Main_Menu_Activity;
import com.calredex.classic.Activity.TellAFriend;
import com.facebook.Request;

import java.util.List;

import org.junit.Test;

public class TellAFriendTest extends SharingTestBase {

	/**
	 * The same text is expected in the feed post and in the email body, while the tweet checked
	 * below uses different wording.
	 */
	private static final String MESSAGE = "Master Pâtissier, Author & Television personality Jean Dupont's new app"
			+ " 'Cake-Boy'is available now! \nApple:http://bit.ly/1gtpBuW  \nAndroid:http://bit.ly/16QCRXs";

	private TellAFriend fromMenu() {
		launch(Main_Menu_Activity.class);
		return (TellAFriend) click(R.id.txt_Recipes_Tell_Friend);
	}

	@Test
	public void postsToFeedEmailsAndTweets() throws Exception {
		signInToFacebook();
		fromMenu();

		click(R.id.btn_Fb_Share);
		assertEquals("Facebook Share Complete!", dialogMessage());
		List<Bundle> feed = Request.getPosted("me/feed");
		assertEquals(1, feed.size());
		assertEquals(MESSAGE, feed.get(0).getString("description"));
		assertEquals("www.bakery-app.example", feed.get(0).getString("link"));

		click(R.id.btn_Email_Share);
		// The email share is seen only as the intent handed to the system, taken from
		// Robolectric's record of started activities.
		Intent chooser = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The chooser carries the email intent in EXTRA_INTENT; its action, MIME type, subject and
		// text are checked below.
		Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, email.getAction());
		assertEquals("message/rfc822", email.getType());
		assertEquals("Cake-Boy Recipe App", email.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals(MESSAGE, email.getStringExtra(Intent.EXTRA_TEXT));

		signInToTwitter(R.id.btn_Twitter_Share);
		assertEquals("Master Pâtissier/TV personality Jean Dupont's app Cake-Boy Classics is out now!"
				+ " Apple:http://bit.ly/1gtpBuW Android:http://bit.ly/16QCRXs", twitter.tweets().get(0).text);
		assertEquals("Tweet successful.", dialogMessage());
	}

	@Test
	public void menuButtonAndBackKeyReturnToTheMenu() {
		fromMenu();
		assertTrue(click(R.id.switch_to_main_menu) instanceof Main_Menu_Activity);
		fromMenu();
		assertTrue(back() instanceof Main_Menu_Activity);
	}
}
