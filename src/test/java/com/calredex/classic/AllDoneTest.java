/*
 * Checks where the all-done screen leads once its video ends: after a basics recipe it returns to
 * the main menu and clears the basics flag; after any other recipe it opens the status update.
 */
package com.calredex.classic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.VideoView;

import com.calredex.classic.Activity.AllDoneVideo;
import com.calredex.classic.Activity.Main_Menu_Activity;
import com.calredex.classic.Activity.UserStatusUpdate;

import org.junit.Test;

public class AllDoneTest extends CookingTestBase {

	@Test
	public void afterABasicsRecipeTheVideoAndSoundEndInTheMainMenu() throws Exception {
		chooseRecipe(BISCUITS);
		// The basics all-done flag is what routes the ending to the main menu.
		prefs.setIsBasicAllDone(app, true);
		Activity done = launch(AllDoneVideo.class);
		VideoView video = done.findViewById(R.id.video_View);
		// The video comes from the app's raw resource you_done, and the screen's sound plays
		// alongside it.
		assertEquals("android.resource://com.calredex.classic/raw/you_done", shadowOf(video).getVideoURIString());
		assertTrue(video.isPlaying());
		assertTrue(soundPlaying(done));

		assertTrue(endVideo() instanceof Main_Menu_Activity);
		assertFalse(prefs.getIsBasicAllDone(app));
	}

	@Test
	public void afterAnyOtherRecipeItEndsInTheStatusUpdate() {
		chooseRecipe(LOAF);
		launch(AllDoneVideo.class);
		assertTrue(endVideo() instanceof UserStatusUpdate);
	}
}
