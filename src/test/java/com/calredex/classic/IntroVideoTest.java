/*
 * Checks the intro video screen: which video it plays, that its position survives a pause and stop
 * followed by a restart, and a rotation, and that the end of the video opens the menu. Back only
 * leaves the screen when it was opened from the menu's tutorial item, and leaving that way clears
 * the watch flag the item set.
 */
package com.calredex.classic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.VideoView;

import com.calredex.classic.Activity.FirstTimeEricVedio;
import com.calredex.classic.Activity.Main_Menu_Activity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowVideoView;

public class IntroVideoTest extends AppTestBase {

	private Activity firstRunIntro() {
		prefs.saveIsFirstTimeCredentials(app, false);
		return launch(FirstTimeEricVedio.class);
	}

	private VideoView view() {
		return screen().findViewById(R.id.video_View);
	}

	private ShadowVideoView video() {
		return shadowOf(view());
	}

	@Test
	public void playsTheIntroKeepingItsPlaceOverAPauseThenOpensTheMenu() {
		firstRunIntro();
		// The video is the app's intro raw resource, addressed by package name and resource id.
		assertEquals("android.resource://com.calredex.classic/" + R.raw.intro, video().getVideoURIString());
		assertEquals(ShadowVideoView.START, video().getCurrentVideoState());

		// At 600 ms the activity is paused and stopped, then restarted and resumed; the position
		// must come back to 600 and playback must start again.
		view().seekTo(600);
		controller().pause().stop();
		assertEquals(ShadowVideoView.PAUSE, video().getCurrentVideoState());
		controller().restart().resume();
		assertEquals(600, view().getCurrentPosition());
		assertEquals(ShadowVideoView.START, video().getCurrentVideoState());

		assertTrue(endVideo() instanceof Main_Menu_Activity);
	}

	@Test
	public void rotationKeepsItsPlace() {
		firstRunIntro();
		view().seekTo(400);
		// Switching to landscape and recreating the activity must keep both the position and the
		// video.
		RuntimeEnvironment.setQualifiers("+land");
		controller().recreate();
		assertEquals(400, view().getCurrentPosition());
		assertEquals("android.resource://com.calredex.classic/" + R.raw.intro, video().getVideoURIString());
	}

	@Test
	public void backLeavesOnlyWhenOpenedByPlayTutorial() {
		Activity intro = firstRunIntro();
		// When the screen is launched directly, back is ignored: the same activity stays on top
		// and is not finishing.
		assertSame(intro, back());
		assertFalse(intro.isFinishing());

		launch(Main_Menu_Activity.class);
		assertTrue(click(R.id.txt_Recipes_Play_Tutorial) instanceof FirstTimeEricVedio);
		assertTrue(back() instanceof Main_Menu_Activity);
		// Leaving through back clears the watch flag that the tutorial item set.
		assertFalse(prefs.getWatchEricVideo(app));
	}
}
