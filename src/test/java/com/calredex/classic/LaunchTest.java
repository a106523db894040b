/*
 * Starts the app from its launcher intent, which must name the splash screen, and checks where the
 * splash video leads. On a first run it leads to the intro, with the first-time flag cleared and
 * the version code raised from 0 to 1. With a saved bookmark it leads to that recipe's details,
 * and the bookmark is cleared both when it is used and when it cannot be read; otherwise the main
 * menu opens.
 */
package com.calredex.classic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.VideoView;

import com.calredex.classic.Activity.FirstTimeEricVedio;
import com.calredex.classic.Activity.Main_Menu_Activity;
import com.calredex.classic.Activity.RecipeDetails;
import com.calredex.classic.Activity.SplashScreen;
import com.calredex.classic.Utils.CalreDexQuytechApplication;

import org.json.JSONObject;
import org.junit.Test;

public class LaunchTest extends AppTestBase {

	private void launchFromLauncher() {
		Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		assertEquals(SplashScreen.class.getName(), launcher.getComponent().getClassName());
		launch(launcher);
	}

	@Test
	public void firstRunPlaysSplashThenIntro() {
		app.setVersion_code(0);
		launchFromLauncher();
		assertEquals(1, CalreDexQuytechApplication.getVersion_code());
		VideoView video = screen().findViewById(R.id.video_View);
		assertEquals("android.resource://com.calredex.classic/" + R.raw.splash, shadowOf(video).getVideoURIString());
		assertTrue(endVideo() instanceof FirstTimeEricVedio);
		assertFalse(prefs.getIsFirstTimeCredentials(app));
	}

	@Test
	public void bookmarkOpensItsRecipe() throws Exception {
		prefs.saveIsFirstTimeCredentials(app, false);
		// A full bookmark holds id, name, intro, picture, launch status and chapter, and the title
		// shown afterwards comes from its name field.
		JSONObject bookmark = new JSONObject().put("recipees_id", 3).put("recipees_name", "Lemon Sponge")
				.put("recipees_intro", "x").put("recipee_pic", "cake_1.jpg").put("recipe_launch_status", "yes")
				.put("chapter_id", "2").put("chapter_name", "Cakes");
		prefs.saveBookmarkRecipee(app, bookmark);
		launchFromLauncher();
		assertTrue(endVideo() instanceof RecipeDetails);
		assertEquals("Lemon Sponge", text(screen(), R.id.txt_Recipe_Title));
		assertEquals("", prefs.reteriveBookmarkRecipee(app));
	}

	@Test
	public void unreadableBookmarkIsDroppedAndMainMenuOpens() throws Exception {
		prefs.saveIsFirstTimeCredentials(app, false);
		// A bookmark with only an id cannot be used, so the launch ends on the menu and the
		// bookmark is still cleared.
		prefs.saveBookmarkRecipee(app, new JSONObject().put("recipees_id", 3));
		launchFromLauncher();
		assertTrue(endVideo() instanceof Main_Menu_Activity);
		assertEquals("", prefs.reteriveBookmarkRecipee(app));
	}

	@Test
	public void laterRunOpensMainMenu() {
		prefs.saveIsFirstTimeCredentials(app, false);
		launchFromLauncher();
		assertTrue(endVideo() instanceof Main_Menu_Activity);
	}
}
