/*
 * Tests the recipe finder flow: ingredients ticked in the cupboard and fridge lists are carried to
 * the results screen, which shows them in a grid and lists the matching recipes. Tapping a chosen
 * ingredient offers to drop it and search again. Results can be opened as recipe details or
 * shared, on Facebook after signing in and on Twitter through a browser sign-in whose redirect
 * comes back to the results screen. The Twitter tests talk to a local TwitterServer started in
 * each test.
 */
package com.calredex.classic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;

import com.calredex.classic.Activity.HelloFacebookSampleActivity;
import com.calredex.classic.Activity.RecipeDetails;
import com.calredex.classic.Activity.RecipeFinder;
import com.calredex.classic.Activity.RecipeFinderResult;
import com.facebook.Request;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import standin.twitter.TwitterServer;

/** The recipe finder and its results. */
public class RecipeFinderTest extends ListScreenTestBase {

	/**
	 * Finds the row of the given list whose ingredient name matches and clicks its checkbox, so
	 * calling it twice with the same name unticks it again.
	 */
	private void tick(int listId, String ingredient) {
		row(listId, R.id.ingredient_name, ingredient).findViewById(R.id.checkbox).performClick();
	}

	/**
	 * Ticks one cupboard ingredient and one fridge ingredient and checks that Find opens the
	 * results screen.
	 */
	private void find(String cupboard, String fridge) {
		launch(RecipeFinder.class);
		tick(R.id.list_Cupboard_Item, cupboard);
		tick(R.id.list_fridge_Item, fridge);
		assertTrue(click(R.id.btn_Recipe_Finder_Find) instanceof RecipeFinderResult);
	}

	private List<String> chosen() {
		return shown(R.id.gridView_Recipe_Ingredients, R.id.txt_Grid_Item);
	}

	private List<String> recipes() {
		return shown(R.id.listView_Recipe_Details, R.id.txt_Recipe_Name);
	}

	@Test
	public void tickedIngredientsFindTheirRecipes() throws IOException {
		find("cocoa powder", "lemon");
		assertEquals(List.of("cocoa powder", "lemon"), chosen());
		// These two ingredients give both cakes in this order, and the first row shows cake_1.jpg.
		assertEquals(List.of("Lemon Sponge", "Cocoa Loaf Cake"), recipes());
		assertPicture("cake_1.jpg", row(R.id.listView_Recipe_Details, 0).findViewById(R.id.imgView_Recipe));
	}

	@Test
	public void findWithNothingTickedAsksForIngredients() {
		launch(RecipeFinder.class);
		// Ticking rosewater twice leaves nothing ticked, so Find keeps the finder open and shows
		// the prompt instead.
		tick(R.id.list_Cupboard_Item, "rosewater");
		tick(R.id.list_Cupboard_Item, "rosewater");
		assertTrue(click(R.id.btn_Recipe_Finder_Find) instanceof RecipeFinder);
		assertEquals("Please Choose Some Ingredients!.", dialogMessage());
	}

	@Test
	public void removingIngredientsSearchesAgainUntilNothingMatches() {
		find("cocoa powder", "lemon");
		tap(R.id.gridView_Recipe_Ingredients, R.id.txt_Grid_Item, "lemon");
		// The negative answer to the remove prompt keeps lemon in the grid.
		pressDialog(AlertDialog.BUTTON_NEGATIVE);
		assertEquals(List.of("cocoa powder", "lemon"), chosen());

		tap(R.id.gridView_Recipe_Ingredients, R.id.txt_Grid_Item, "lemon");
		pressDialog(AlertDialog.BUTTON_POSITIVE);
		assertEquals(List.of("cocoa powder"), chosen());
		assertEquals(List.of("Cocoa Loaf Cake"), recipes());

		tap(R.id.gridView_Recipe_Ingredients, R.id.txt_Grid_Item, "cocoa powder");
		pressDialog(AlertDialog.BUTTON_POSITIVE);
		// With no ingredient left nothing matches, and the negative button of the dialog shown
		// then returns to the finder.
		assertEquals(List.of(), recipes());
		assertTrue(pressDialog(AlertDialog.BUTTON_NEGATIVE) instanceof RecipeFinder);
	}

	@Test
	public void nameWithQuoteIsSearchedLikeAnyOther() {
		// Puts the list straight into the app and opens the results screen, so the apostrophe in
		// the first name is searched without going through the finder's lists.
		app.setRecipefinderData(new ArrayList<>(List.of("baker's chocolate", "eggs")));
		launch(RecipeFinderResult.class);
		assertEquals(List.of("Lemon Sponge", "Cocoa Loaf Cake"), recipes());
	}

	@Test
	public void recipeOpensDetailsAndBackReturnsToResults() {
		find("cocoa powder", "lemon");
		tap(R.id.listView_Recipe_Details, R.id.txt_Recipe_Name, "Cocoa Loaf Cake");
		assertTrue(screen() instanceof RecipeDetails);
		assertEquals("Cocoa Loaf Cake", text(screen(), R.id.txt_Recipe_Title));
		assertEquals("A dark, moist loaf cake to slice and share.", text(screen(), R.id.txt_Recipe_Intro));
		assertTrue(back() instanceof RecipeFinderResult);
		assertEquals(List.of("Lemon Sponge", "Cocoa Loaf Cake"), recipes());
		// Coming back from the details leaves the stored recipe finder path empty.
		assertEquals("", prefs.getRecipeFinderPath(app));
	}

	@Test
	public void resultsSharedOnFacebookAfterSignIn() {
		find("cocoa powder", "lemon");
		assertTrue(click(R.id.btn_Share_Finder_Result_FB) instanceof HelloFacebookSampleActivity);
		// After login the screen returns to the results rather than the menu, and there the second
		// share tap posts.
		assertTrue(click(R.id.btn_Facebook_Login) instanceof RecipeFinderResult);
		assertEquals("Login Successful, you can now make a post to facebook.", dialogMessage());
		click(R.id.btn_Share_Finder_Result_FB);
		// The posted message joins the recipe names and the ingredient names with commas and keeps
		// the double spaces exactly as expected.
		assertEquals("Hi Friends I have found  Lemon Sponge,Cocoa Loaf Cake made with  cocoa powder,lemon"
				+ " ingredients via Recipe Finder of  CalreDex Android App. ", Request.getPosted("me/feed").get(0).getString("message"));
		assertEquals("The found Recipies have been shared on facebook.", dialogMessage());
	}

	@Test
	public void resultsTweetedAfterSignIn() throws IOException {
		TwitterServer server = TwitterServer.start();
		server.reset();
		find("cocoa powder", "lemon");
		click(R.id.btn_Share_Finder_Result_TW);
		Intent browser = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		HttpURLConnection page = (HttpURLConnection) new URL(browser.getDataString()).openConnection();
		page.setInstanceFollowRedirects(false);
		String location = page.getHeaderField("Location");
		assertTrue(location, location.startsWith("oauth://RecipeFinderResult"));
		// Handing the callback to the results screen as a new intent finishes the sign-in, which
		// greets the account and posts the tweet.
		newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(location)));
		assertEquals("Welcome to twitter Cook 1", ShadowToast.getTextOfLatestToast());
		assertEquals("Hi, I am using Cake-Boy android recipe finder.", server.tweets().get(0).text);
		assertEquals("A Calredex tweet has been made for your twitter account.", dialogMessage());
	}

	@Test
	public void tweetAfterAFailedOneIsReportedAsSuccess() throws IOException {
		TwitterServer.start().reset();
		find("cocoa powder", "lemon");
		click(R.id.btn_Share_Finder_Result_TW);
		HttpURLConnection page = (HttpURLConnection) new URL(shadowOf(app).getNextStartedActivity().getDataString()).openConnection();
		page.setInstanceFollowRedirects(false);
		// The connection drops after the sign-in, so its tweet fails; the next tap tweets.
		System.setProperty("twitter4j.restBaseURL", "http://127.0.0.1:1/");
		newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(page.getHeaderField("Location"))));
		// Starts the server again before the second tap, which is expected to tweet and report
		// success.
		TwitterServer.start();
		click(R.id.btn_Share_Finder_Result_TW);
		assertEquals("A Calredex tweet has been made for your twitter account.", dialogMessage());
	}
}
