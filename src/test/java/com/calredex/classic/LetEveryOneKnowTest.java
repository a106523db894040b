/*
 * Checks the share screen opened from a recipe's ingredients. It shows a prepared message and the
 * recipe's picture, posts both to the user's photos and to a page's photos through the Facebook
 * request API, and tweets a shorter message with the same picture. Its back button and the back
 * key both return to the ingredients.
 */
package com.calredex.classic;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.widget.ImageView;

import com.calredex.classic.Activity.IngredientDetails;
import com.calredex.classic.Activity.LetEveryOneKnow;
import com.facebook.Request;

import org.junit.Test;

import standin.twitter.TwitterServer.Tweet;

public class LetEveryOneKnowTest extends SharingTestBase {

	/**
	 * Expected text both on the screen and in the Facebook posts; the tweet uses its own shorter
	 * wording.
	 */
	private static final String FACEBOOK_MESSAGE = "I just started making Lemon Sponge from the #cakeboyapp"
			+ " Apple: http://bit.ly/1gtpBuW  Android: http://bit.ly/16QCRXs";

	private LetEveryOneKnow shareFromIngredients() {
		chooseLemonSponge();
		launch(IngredientDetails.class);
		return (LetEveryOneKnow) click(R.id.btn_Ingredient_Share);
	}

	@Test
	public void recipePictureIsPostedAndTweetedThenBackToIngredients() throws Exception {
		// Sign-in comes first, so the Facebook buttons post rather than opening the sign-in
		// screen.
		signInToFacebook();
		LetEveryOneKnow share = shareFromIngredients();
		assertEquals(FACEBOOK_MESSAGE, text(share, R.id.txt_Msg_For_Share));
		assertPicture("cake_1.jpg", (ImageView) share.findViewById(R.id.imgView_Recipe_Share));

		click(R.id.btn_Update_user_FB);
		assertEquals("Your photo has been posted to Facebook.", dialogMessage());
		click(R.id.btn_Update_CalreDex_FB);
		assertEquals("Your photo has been posted to our Facebook page.", dialogMessage());
		// Each edge must have received the exact bytes of the recipe picture together with the
		// same message.
		for (String edge : new String[] {"me/photos", "151198951738704/photos"}) {
			Bundle post = Request.getPosted(edge).get(0);
			assertArrayEquals(asset("cake_1.jpg"), post.getByteArray("photo"));
			assertEquals(FACEBOOK_MESSAGE, post.getString("message"));
		}

		signInToTwitter(R.id.btn_Update_user_TW);
		Tweet tweet = twitter.tweets().get(0);
		assertEquals("I just started making Lemon Sponge @ #cakeboyapp", tweet.text);
		assertArrayEquals(asset("cake_1.jpg"), tweet.media);
		assertEquals("Tweet successful.", dialogMessage());

		// The back button returns to the ingredients of the same recipe.
		IngredientDetails ingredients = (IngredientDetails) click(R.id.btn_Update_Status_Back);
		assertEquals("Lemon Sponge", text(ingredients, R.id.txt_Recipe_Title));
	}

	@Test
	public void backKeyAlsoReturnsToIngredients() {
		shareFromIngredients();
		assertTrue(back() instanceof IngredientDetails);
	}
}
