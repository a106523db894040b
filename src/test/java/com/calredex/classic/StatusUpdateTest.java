/*
 * Drives the screen shown once a cake is finished through its sharing and leaving paths. It checks
 * what lands in the in-memory Facebook graph, read through Request.getPosted, and in the twitter
 * server's tweet list. The sharing test compares the taken photo's bitmap with the bytes each
 * service received, and checks the dialog each share reports. Other tests show that with no photo
 * every share button only prompts, that the "see more" picture wraps to the chapter's first cake
 * after its last, and that the back key keeps the user here.
 */
package com.calredex.classic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.calredex.classic.Activity.AllDoneVideo;
import com.calredex.classic.Activity.ChapterDetails;
import com.calredex.classic.Activity.Main_Menu_Activity;
import com.calredex.classic.Activity.UserStatusUpdate;
import com.facebook.Request;

import java.io.IOException;
import java.util.List;

import org.junit.Test;

import standin.twitter.TwitterServer.Tweet;

public class StatusUpdateTest extends SharingTestBase {

	/**
	 * The cast holds only if ending the video opens UserStatusUpdate; any other screen fails here
	 * with a ClassCastException.
	 */
	private UserStatusUpdate finishCake() {
		launch(AllDoneVideo.class);
		return (UserStatusUpdate) endVideo();
	}

	private void assertSeeMorePicture(String asset) throws IOException {
		// Index 0 of getCompoundDrawables is the left drawable, so the picture checked is the one
		// drawn beside the button's text.
		assertPicture(asset, ((Button) screen().findViewById(R.id.btn_See_More_Recipe)).getCompoundDrawables()[0]);
	}

	@Test
	public void capturedPhotoIsPostedToFacebookAndTweeted() throws Exception {
		signInToFacebook();
		chooseLemonSponge();
		UserStatusUpdate status = finishCake();
		assertEquals("Lemon Sponge", text(status, R.id.txt_Recipe_Title));
		assertSeeMorePicture("cake_2.jpg");

		Bitmap photo = takePhoto(status);
		assertEquals(View.GONE, status.findViewById(R.id.txt_Take_Pic).getVisibility());

		click(R.id.btn_FB_User);
		assertEquals("Your photo has been posted to Facebook.", dialogMessage());
		click(R.id.btn_FB_Cake_Boy);
		assertEquals("Your photo has been posted to our Facebook page.", dialogMessage());
		// get(0) is the oldest post to each path. Request.getPosted returns an empty list, not
		// null, for a path never posted to, so a missing post fails here with an
		// IndexOutOfBoundsException.
		Bundle own = Request.getPosted("me/photos").get(0);
		Bundle page = Request.getPosted("50454681422/photos").get(0);
		assertTrue(samePicture(photo, own.getByteArray("photo")));
		assertTrue(samePicture(photo, page.getByteArray("photo")));
		// startsWith leaves whatever follows each prefix unchecked.
		assertTrue(own.getString("message").startsWith("All done! Lemon Sponge from the #cakeboyapp   Apple: "));
		assertTrue(page.getString("message").startsWith("Sam...I'm all done! Lemon Sponge from the #cakeboyapp Apple: "));

		signInToTwitter(R.id.btn_TW_Cake_Boy);
		List<Tweet> tweets = twitter.tweets();
		assertEquals(1, tweets.size());
		assertEquals("All done! Lemon Sponge from the #cakeboyapp", tweets.get(0).text);
		assertTrue(samePicture(photo, tweets.get(0).media));
		assertEquals("Tweet successful", dialogMessage());
	}

	@Test
	public void withoutPhotoNothingIsShared() throws Exception {
		signInToFacebook();
		chooseLemonSponge();
		launch(UserStatusUpdate.class);
		for (int share : new int[] {R.id.btn_FB_User, R.id.btn_FB_Cake_Boy, R.id.btn_TW_Cake_Boy}) {
			click(share);
			assertEquals("Please capture the image to share.", dialogMessage());
			// Each prompt is dismissed before the next button is tried, so every click must raise
			// its own dialog.
			pressDialog(AlertDialog.BUTTON_POSITIVE);
		}
		assertTrue(Request.getPosted("me/photos").isEmpty());
		assertTrue(Request.getPosted("50454681422/photos").isEmpty());
		// No started activity means none of the three clicks opened another screen.
		assertNull(shadowOf(app).getNextStartedActivity());
		assertTrue(twitter.tweets().isEmpty());
	}

	@Test
	public void lastCakeOfTheChapterOffersTheFirstAgain() throws Exception {
		chooseCake(4, "Cocoa Loaf Cake", "A dark, moist loaf cake to slice and share.", "cake_2.jpg");
		launch(UserStatusUpdate.class);
		assertSeeMorePicture("cake_1.jpg");
	}

	@Test
	public void leavesOnlyByItsButtons() {
		chooseLemonSponge();
		launch(UserStatusUpdate.class);
		// Getting a UserStatusUpdate back shows the back key does not leave this screen.
		assertTrue(back() instanceof UserStatusUpdate);
		assertTrue(click(R.id.btn_All_Finish) instanceof Main_Menu_Activity);
		launch(UserStatusUpdate.class);
		assertTrue(click(R.id.btn_See_More_Recipe) instanceof ChapterDetails);
		launch(UserStatusUpdate.class);
		assertTrue(click(R.id.switch_to_main_menu) instanceof Main_Menu_Activity);
	}
}
