/*
 * Tests browsing from chapters to recipes. A chapter tap stores the chapter and opens its recipe
 * list, a recipe tap stores the recipe and opens its details, and Get Started plays the bake intro
 * before the ingredients. Recipes in the bonus chapter instead play a video copied out of the
 * expansion file on external storage, or return to the list with a toast when that file is absent.
 */
package com.calredex.classic;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.media.MediaPlayer;
import android.os.Environment;
import android.support.v4.widget.CursorAdapter;
import android.widget.ListView;
import android.widget.VideoView;

import com.calredex.classic.Activity.ChapterDetails;
import com.calredex.classic.Activity.IngredientDetails;
import com.calredex.classic.Activity.Main_Menu_Activity;
import com.calredex.classic.Activity.PlayVideo;
import com.calredex.classic.Activity.RecipeDetails;
import com.calredex.classic.Activity.RecipeList;
import com.calredex.classic.Activity.StartBakeVdeo;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

/** Chapters, recipe lists, recipe details, the bake intro and the bonus videos. */
public class RecipesTest extends ListScreenTestBase {

	@Test
	public void chapterTapStoresItAndOpensItsRecipes() throws IOException {
		launch(ChapterDetails.class);
		assertEquals(List.of("The Basics", "Cakes", "Bonus Video Chapter!"),
				shown(R.id.chapter_name_grid, R.id.chapter_name));
		for (int pos = 0; pos < 3; pos++) {
			// Pictures follow grid position, from chapter_1.jpg for the first cell to
			// chapter_3.jpg for the third.
			assertPicture("chapter_" + (pos + 1) + ".jpg", row(R.id.chapter_name_grid, pos).findViewById(R.id.chapter_image));
		}
		tap(R.id.chapter_name_grid, R.id.chapter_name, "Cakes");
		assertTrue(screen() instanceof RecipeList);
		// Cakes is the second chapter, and its id is stored as the text "2".
		assertEquals("2", prefs.getChapterId(app));
		assertEquals("Cakes", prefs.getChapterName(app));
		assertEquals("Cakes", text(screen(), R.id.txt_title));
	}

	@Test
	public void recipeListTapStoresRecipeAndOpensDetails() throws IOException {
		openChapter("Cakes");
		assertEquals(List.of("Lemon Sponge", "Cocoa Loaf Cake"), shown(R.id.list_Recipe, R.id.txt_Recipe_Name));
		assertPicture("cake_1.jpg", row(R.id.list_Recipe, 0).findViewById(R.id.imgView_Recipe));
		assertPicture("cake_2.jpg", row(R.id.list_Recipe, 1).findViewById(R.id.imgView_Recipe));
		Cursor shownRows = ((CursorAdapter) ((ListView) screen().findViewById(R.id.list_Recipe)).getAdapter()).getCursor();
		// After a pause and resume, the cursor captured before is closed, yet the same two names
		// are still shown.
		controller().pause().resume();
		assertTrue(shownRows.isClosed());
		assertEquals(List.of("Lemon Sponge", "Cocoa Loaf Cake"), shown(R.id.list_Recipe, R.id.txt_Recipe_Name));
		assertTrue(back() instanceof ChapterDetails);

		tap(R.id.chapter_name_grid, R.id.chapter_name, "Cakes");
		tap(R.id.list_Recipe, R.id.txt_Recipe_Name, "Cocoa Loaf Cake");
		assertTrue(screen() instanceof RecipeDetails);
		assertEquals(4, prefs.getReciepeId(app));
		// Besides id 4, the tap stores the name, intro, picture file and launch mode, which is yes
		// for this recipe.
		assertArrayEquals(new String[] { "Cocoa Loaf Cake", "A dark, moist loaf cake to slice and share.", "cake_2.jpg", "yes" },
				new String[] { prefs.getReciepeName(app), prefs.getRecipeIntro(app), prefs.getRecipePic(app), prefs.getRecipeLaunchMode(app) });
	}

	@Test
	public void detailsShowRecipeAndGetStartedPlaysBakeIntro() throws IOException {
		prefs.saveMeasurementPref(app, "cups");
		openRecipe("Cakes", "Lemon Sponge");
		assertEquals("Lemon Sponge", text(screen(), R.id.txt_Recipe_Title));
		assertEquals("A light sponge with a fresh lemon taste.", text(screen(), R.id.txt_Recipe_Intro));
		assertPicture("cake_1.jpg", screen().findViewById(R.id.imgView_RecipeDetails));
		assertTrue(click(R.id.btn_Get_Started) instanceof StartBakeVdeo);
		// Get Started copies the saved measurement preference, cups here, into the temporary one.
		assertEquals("cups", prefs.getTempMeasurementPref(app));
	}

	@Test
	public void detailsBackAndMainMenu() {
		openRecipe("Cakes", "Lemon Sponge");
		assertTrue(back() instanceof RecipeList);
		assertEquals("Cakes", text(screen(), R.id.txt_title));
		tap(R.id.list_Recipe, R.id.txt_Recipe_Name, "Cocoa Loaf Cake");
		assertTrue(click(R.id.btn_Recipe_Details_Back) instanceof RecipeList);
		tap(R.id.list_Recipe, R.id.txt_Recipe_Name, "Lemon Sponge");
		assertTrue(click(R.id.btn_Switch_TO_Main_Menu) instanceof Main_Menu_Activity);
	}

	@Test
	public void recipeNotLaunchedYetIsComingSoon() {
		openRecipe("The Basics", "Quick Scones");
		// Quick Scones is not launched yet, so Get Started keeps the details open and shows Coming
		// Soon.
		assertTrue(click(R.id.btn_Get_Started) instanceof RecipeDetails);
		assertEquals("Coming Soon", dialogMessage());
	}

	@Test
	public void bakeIntroPlaysVideoAndSoundThenIngredients() {
		List<MediaPlayer> players = new ArrayList<>();
		// Records every MediaPlayer made while the test runs, so the test can check that the sound
		// has started.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
		openRecipe("Cakes", "Lemon Sponge");
		click(R.id.btn_Get_Started);
		VideoView video = screen().findViewById(R.id.video_View);
		assertEquals("android.resource://com.calredex.classic/raw/lets_bake", shadowOf(video).getVideoURIString());
		assertTrue(players.stream().anyMatch(p -> shadowOf(p).getState() == ShadowMediaPlayer.State.STARTED));
		// Ending the intro video moves on to the ingredients of the same recipe.
		assertTrue(endVideo() instanceof IngredientDetails);
		assertEquals("Lemon Sponge", text(screen(), R.id.txt_Recipe_Title));
	}

	@Test
	public void bonusVideoIsCopiedOutOfTheExpansionAndPlayed() throws IOException {
		// Builds in memory a zip with one entry, video/piping_demo.mp4, holding a short known text
		// as the movie.
		byte[] movie = "piping demo movie".getBytes();
		ByteArrayOutputStream zip = new ByteArrayOutputStream();
		try (ZipOutputStream out = new ZipOutputStream(zip)) {
			out.putNextEntry(new ZipEntry("video/piping_demo.mp4"));
			out.write(movie);
		}
		File obb = new File(Environment.getExternalStorageDirectory(), "Android/obb/com.calredex.classic/main.1.com.calredex.classic.obb");
		obb.getParentFile().mkdirs();
		try (RandomAccessFile file = new RandomAccessFile(obb, "rw")) {
			// Pads the expansion file so that, once the zip is written at its end, its length is
			// exactly 111106592 bytes.
			file.setLength(111106592L - zip.size());
			file.seek(file.length());
			file.write(zip.toByteArray());
		}
		openRecipe("Bonus Video Chapter!", "Piping Swirls");
		assertTrue(screen() instanceof PlayVideo);
		VideoView video = screen().findViewById(R.id.video_View);
		// The video path points to a copied file whose bytes equal the zip entry's.
		assertArrayEquals(movie, Files.readAllBytes(new File(shadowOf(video).getVideoPath()).toPath()));
		// When the video ends, the list is shown again.
		assertTrue(endVideo() instanceof RecipeList);
	}

	@Test
	public void bonusVideoWithoutExpansionReturnsToList() {
		openRecipe("Bonus Video Chapter!", "Folding In");
		// With no expansion file, the bonus recipe shows this toast and stays on its chapter's
		// list.
		assertEquals("No resource found", ShadowToast.getTextOfLatestToast());
		assertTrue(screen() instanceof RecipeList);
		assertEquals("Bonus Video Chapter!", text(screen(), R.id.txt_title));
	}
}
