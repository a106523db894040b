package com.calredex.classic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;

import com.calredex.classic.Activity.HelloFacebookSampleActivity;
import com.calredex.classic.Activity.Main_Menu_Activity;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.junit.Before;
import org.robolectric.annotation.GraphicsMode;

import standin.twitter.TwitterServer;

/** What the share screens need around them: the user's accounts, the browser and the camera. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class SharingTestBase extends ListScreenTestBase {
	protected TwitterServer twitter;

	@Before
	public void twitterService() {
		twitter = TwitterServer.start();
		twitter.reset();
	}

	/** The recipe tapped in the "Cakes" list, stored as ChapterDetails and RecipeList store it. */
	protected void chooseCake(int id, String name, String intro, String pic) {
		prefs.setChapterId(app, "2");
		prefs.setChapterName(app, "Cakes");
		prefs.setReciepeId(app, id);
		prefs.setReciepeName(app, name);
		prefs.setRecipeIntro(app, intro);
		prefs.setRecipePic(app, pic);
		prefs.setRecipeLaunchMode(app, "yes");
	}

	protected void chooseLemonSponge() {
		chooseCake(3, "Lemon Sponge", "A light sponge with a fresh lemon taste.", "cake_1.jpg");
	}

	/** Signed in from the main menu's Facebook/Twitter settings. */
	protected void signInToFacebook() {
		launch(HelloFacebookSampleActivity.class);
		assertTrue(click(R.id.btn_Facebook_Login) instanceof Main_Menu_Activity);
	}

	/**
	 * The user taps the screen's Twitter button and, in the browser, lets the app tweet; the
	 * browser's redirect goes to the screen that the manifest names for it.
	 */
	protected void signInToTwitter(int twitterButton) throws IOException {
		click(twitterButton);
		Intent browser = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		HttpURLConnection page = (HttpURLConnection) new URL(browser.getDataString()).openConnection();
		page.setInstanceFollowRedirects(false);
		assertEquals(302, page.getResponseCode());
		String redirect = page.getHeaderField("Location");
		page.disconnect();
		Intent callback = new Intent(Intent.ACTION_VIEW, Uri.parse(redirect)).addCategory(Intent.CATEGORY_BROWSABLE);
		assertEquals(screen().getClass().getName(),
				app.getPackageManager().resolveActivity(callback, 0).activityInfo.name);
		newIntent(callback);
	}

	/** The user taps the picture and takes a photo; the camera hands back its thumbnail. */
	protected Bitmap takePhoto(Activity screen) {
		click(R.id.imgView_RecipeDetails);
		Intent camera = shadowOf(app).getNextStartedActivity();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		Bitmap photo = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
		photo.eraseColor(Color.MAGENTA);
		shadowOf(screen).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", photo));
		idle();
		return photo;
	}

	protected static boolean samePicture(Bitmap expected, byte[] sent) {
		return expected.sameAs(BitmapFactory.decodeByteArray(sent, 0, sent.length));
	}

	protected byte[] asset(String picture) throws IOException {
		try (InputStream in = app.getAssets().open("images/" + picture)) {
			return in.readAllBytes();
		}
	}
}
