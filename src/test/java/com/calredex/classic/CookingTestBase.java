package com.calredex.classic;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.Context;
import android.media.MediaPlayer;
import android.os.Looper;

import java.lang.reflect.Field;
import java.time.Duration;

import org.robolectric.shadows.ShadowAlarmManager;

/** Reaches the cooking screens the way the user does: chapters, a recipe, Get Started. */
public abstract class CookingTestBase extends ListScreenTestBase {
	/** Launchable recipes: Butter Biscuits (chapter 1), Lemon Sponge and Cocoa Loaf Cake (chapter 2). */
	protected static final int BISCUITS = 0, SPONGE = 1, LOAF = 2;

	/** Taps the recipe's chapter, then the recipe; its details are on screen. */
	protected Activity chooseRecipe(int recipe) {
		openRecipe(recipe == BISCUITS ? "The Basics" : "Cakes",
				new String[] { "Butter Biscuits", "Lemon Sponge", "Cocoa Loaf Cake" }[recipe]);
		return screen();
	}

	/** Get Started, and the bake video plays to its end. */
	protected Activity openIngredients(int recipe) {
		chooseRecipe(recipe);
		click(R.id.btn_Get_Started);
		return endVideo();
	}

	protected Activity openSteps(int recipe) {
		openIngredients(recipe);
		return click(R.id.btn_Ingredient_Next);
	}

	/** Butter Biscuits' second step has a two-minute timer. */
	protected Activity openBiscuitTimer() {
		openSteps(BISCUITS);
		click(R.id.btn_Recipe_Steps_Next);
		return click(R.id.btn_Recipe_Steps_Timer);
	}

	protected int visibility(int id) {
		return screen().findViewById(id).getVisibility();
	}

	protected ShadowAlarmManager alarms() {
		return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
	}

	/** The alarm the app scheduled goes off; its receiver gets it. */
	protected Activity fireAlarm() throws Exception {
		alarms().getNextScheduledAlarm().operation.send();
		return settle();
	}

	/** Real time passes, as the timer's own thread counts it; then its ticks reach the screen. */
	protected static void waitMillis(long millis) throws InterruptedException {
		Thread.sleep(millis);
		idle();
	}

	protected static void soundPlaysOut() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
	}

	/** The screen's sound player: nothing on screen shows a sound. */
	protected static boolean soundPlaying(Activity activity) throws Exception {
		Field media = activity.getClass().getDeclaredField("_media");
		media.setAccessible(true);
		return ((MediaPlayer) media.get(activity)).isPlaying();
	}
}
