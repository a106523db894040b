/*
 * Drives the hands-free mode of the cooking screens through Robolectric's speech recognizer
 * shadow. Activation from the ingredients needs a recognizer, a network connection and a confirmed
 * dialog; it then plays a sound, shows a message once the sound ends, and starts listening. Words
 * fed in by say then move through ingredients, steps, timer and finish. The tests check which
 * words are accepted, which screen follows each, what happens to the timer and its alarm, and that
 * a screen's recognizer is destroyed when that screen is left or paused.
 */
package com.calredex.classic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.speech.SpeechRecognizer;
import android.speech.RecognizerIntent;
import android.view.View;
import android.widget.TextView;

import com.calredex.classic.Activity.AllDoneVideo;
import com.calredex.classic.Activity.NewReminder;
import com.calredex.classic.Activity.RecipeDetails;
import com.calredex.classic.Activity.RecipeSteps;
import com.calredex.classic.DataBase.DataBaseManager;

import java.time.LocalTime;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSpeechRecognizer;
import org.robolectric.shadows.ShadowToast;

public class HandsFreeTest extends CookingTestBase {

	/** On the ingredients: the hands-free button, confirmed. */
	private Activity handsFreeOn(int recipe) {
		installRecognizer();
		Activity ingredients = openIngredients(recipe);
		click(R.id.btn_Activate_Handfree);
		// After this, the activation sound is still playing and the message dialog is not yet
		// shown, so callers that need the dialog call soundPlaysOut first.
		pressDialog(AlertDialog.BUTTON_POSITIVE);
		return ingredients;
	}

	/** The user says the words; the screen then on top. */
	private Activity hear(String... words) {
		say(words);
		return screen();
	}

	/**
	 * True when the latest recognizer was last started with a speech recognition intent; a null
	 * intent means it has never been asked to listen.
	 */
	private static boolean listening() {
		Intent listen = shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).getLastRecognizerIntent();
		return listen != null && listen.getAction().equals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
	}

	private static String handsFreeMessage() {
		// The activation message is set as the dialog's own view, a TextView, so it is read from
		// there rather than as a plain message.
		View message = shadowOf(dialog()).getView();
		return ((TextView) message).getText().toString();
	}

	private ConnectivityManager connectivity() {
		return (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
	}

	@Test
	public void confirmedActivationPlaysTheSoundAndListens() throws Exception {
		installRecognizer();
		Activity ingredients = openIngredients(BISCUITS);
		click(R.id.btn_Activate_Handfree);
		assertEquals(app.getString(R.string.Txt_Hands_Free_Activation), dialogMessage());
		pressDialog(AlertDialog.BUTTON_POSITIVE);

		assertTrue(prefs.getIsHandsFreeActivate(app));
		assertTrue(listening());
		assertTrue(soundPlaying(ingredients));
		// The activated message only appears once the activation sound has played out.
		soundPlaysOut();
		assertEquals("Handsfree activated!", handsFreeMessage());
	}

	@Test
	public void activationNeedsRecognitionAndAConnection() {
		openIngredients(BISCUITS);
		click(R.id.btn_Activate_Handfree);
		// With no recognizer installed, activation is refused with a toast.
		assertEquals("Opps! Your device doesn't support Speech to Text", ShadowToast.getTextOfLatestToast());

		installRecognizer();
		// A null active network counts as no connection, so the mode stays off.
		shadowOf(connectivity()).setActiveNetworkInfo(null);
		click(R.id.btn_Activate_Handfree);
		assertEquals("Please check your internet connection.", dialogMessage());
		assertFalse(prefs.getIsHandsFreeActivate(app));
	}

	@Test
	public void voiceOnTheIngredientsClosesTheMessageAndGoesBack() {
		handsFreeOn(BISCUITS);
		soundPlaysOut();
		Dialog activated = dialog();
		say("ok");
		assertFalse(activated.isShowing());

		// On the ingredients, back leaves for the recipe details and switches the mode off.
		assertTrue(hear("back") instanceof RecipeDetails);
		assertFalse(prefs.getIsHandsFreeActivate(app));
	}

	@Test
	public void voiceMovesThroughTheStepsToTheTimer() {
		handsFreeOn(BISCUITS);
		Activity steps = hear("next");
		assertTrue(steps instanceof RecipeSteps);
		// Moving on passes the three ingredient rows to the steps screen through prefs.
		assertEquals(3, prefs.getIngredientData(app).size());
		assertEquals("Step \n1", text(steps, R.id.txt_recipe_steps));

		say("next");
		assertEquals("Step \n2", text(steps, R.id.txt_recipe_steps));
		// On the steps screen, back goes one step back rather than leaving the screen.
		say("back");
		assertEquals("Step \n1", text(steps, R.id.txt_recipe_steps));
		say("next");
		// The steps screen's recognizer is kept so that its teardown can be checked once the timer
		// has opened.
		SpeechRecognizer onSteps = ShadowSpeechRecognizer.getLatestSpeechRecognizer();
		Activity timer = hear("timer");
		assertTrue(timer instanceof NewReminder);
		// The timer opens on the current step's two minutes, and listening starts again on the new
		// screen.
		assertEquals("00:02:00", text(timer, R.id.txt_count_down_timer));
		assertTrue(listening());
		assertTrue(shadowOf(onSteps).isDestroyed());
	}

	@Test
	public void voiceNextOnATimedFirstStepOpensItsTimer() {
		handsFreeOn(LOAF);
		hear("next");
		// This recipe's first step has a timer, so next on that step opens the timer instead of
		// step 2.
		assertTrue(hear("next") instanceof NewReminder);
	}

	@Test
	public void voiceStartsPausesAndLeavesTheTimer() throws Exception {
		handsFreeOn(BISCUITS);
		say("next");
		say("next");
		Activity timer = hear("timer");
		say("start");
		waitMillis(1500);
		int shown = LocalTime.parse(text(timer, R.id.txt_count_down_timer)).toSecondOfDay();
		// 120 s less about 1.5 s gives 118, and the lower bound of 116 leaves room for the clock
		// running late.
		assertTrue(shown + " s", shown >= 116 && shown <= 118);
		say("pause");
		// Pause shows the resume button and marks the reminder as stopped; start then sets it
		// running again.
		assertEquals(View.VISIBLE, visibility(R.id.btn_Timer_Resume));
		assertFalse(prefs.getIsReminderRunning(app));
		say("start");
		assertTrue(prefs.getIsReminderRunning(app));
		SpeechRecognizer onTimer = ShadowSpeechRecognizer.getLatestSpeechRecognizer();
		// Pausing and resuming the activity destroys the recognizer it had; the new one is fetched
		// next.
		controller().pause().resume();
		assertTrue(shadowOf(onTimer).isDestroyed());

		onTimer = ShadowSpeechRecognizer.getLatestSpeechRecognizer();
		// Back on the timer returns to the same step, step 2, and destroys the timer's recognizer.
		Activity steps = hear("back");
		assertTrue(shadowOf(onTimer).isDestroyed());
		assertEquals("Step \n2", text(steps, R.id.txt_recipe_steps));
		say("timer");
		// Cancel on a reopened timer also returns to step 2, and it clears the reminder flag and
		// every scheduled alarm.
		steps = hear("cancel");
		assertEquals("Step \n2", text(steps, R.id.txt_recipe_steps));
		assertFalse(prefs.getIsReminderStart(app));
		assertTrue(alarms().getScheduledAlarms().isEmpty());
	}

	@Test
	public void voiceFinishesTheRecipeFromTheLastStep() {
		handsFreeOn(BISCUITS);
		say("next");
		say("next");
		say("timer");
		// Next from the timer of the second-to-last step reaches the step labelled as final, where
		// finish opens the closing video and turns the mode off.
		Activity steps = hear("next");
		assertEquals("Final \nstep", text(steps, R.id.txt_recipe_steps));
		assertTrue(hear("finish") instanceof AllDoneVideo);
		assertTrue(prefs.getIsBasicAllDone(app));
		assertFalse(prefs.getIsHandsFreeActivate(app));
	}

	@Test
	public void voiceFinishesASingleStepRecipe() {
		// Leaves recipe 1 with only its first step; the test expects that step to be labelled
		// final and next on it to finish the recipe.
		DataBaseManager.instance().delete("steps", "recipees_id = 1 AND steps_id > 1");
		handsFreeOn(BISCUITS);
		Activity steps = hear("next");
		assertEquals("Final \nstep", text(steps, R.id.txt_recipe_steps));
		assertTrue(hear("next") instanceof AllDoneVideo);
	}

	@Test
	public void voiceFinishesTheRecipeFromTheLastStepsTimer() {
		handsFreeOn(SPONGE);
		say("next");
		// As on the loaf, the first step is timed, so the second next opens its two-minute timer;
		// two more lead on to a step whose 25-minute timer accepts finish directly.
		assertEquals("00:02:00", text(hear("next"), R.id.txt_count_down_timer));
		say("next");
		say("next");
		Activity timer = hear("timer");
		assertEquals("00:25:00", text(timer, R.id.txt_count_down_timer));
		assertTrue(hear("finish") instanceof AllDoneVideo);
		assertFalse(prefs.getIsHandsFreeActivate(app));
	}

	@Test
	public void voiceFinishesTheRecipeFromTheStepAfterTheAlarm() throws Exception {
		handsFreeOn(BISCUITS);
		say("next");
		say("next");
		say("timer");
		say("start");
		fireAlarm();
		// After the alarm fires, the tapped next-step button reaches the last step, where the
		// finish button replaces next and the spoken finish still works.
		Activity steps = click(R.id.btn_next_step);
		assertEquals("Final \nstep", text(steps, R.id.txt_recipe_steps));
		assertEquals(View.VISIBLE, visibility(R.id.btn_Recipe_Steps_Finish));
		assertEquals(View.GONE, visibility(R.id.btn_Recipe_Steps_Next));
		assertTrue(hear("finish") instanceof AllDoneVideo);
	}

	@Test
	public void voiceGoesOnAfterATappedTimer() {
		handsFreeOn(BISCUITS);
		say("next");
		say("next");
		// Opening and leaving the timer by taps must not stop listening, so next afterwards still
		// finishes the recipe.
		click(R.id.btn_Recipe_Steps_Timer);
		click(R.id.btn_Next);
		assertTrue(hear("next") instanceof AllDoneVideo);
	}

	@Test
	public void losingTheConnectionWhileListeningShowsItsDialogOnce() {
		handsFreeOn(BISCUITS);
		shadowOf(connectivity()).setActiveNetworkInfo(null);
		// Two connectivity broadcasts while offline must still give only one lost-connection
		// dialog.
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		idle();
		long shown = ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof AlertDialog
				&& "Please activate your internet connection to use handsfree.".equals(shadowOf((AlertDialog) d).getMessage()))
				.count();
		assertEquals(1, shown);
	}

	@Test
	public void voiceWordsCountOnlyWhenMatchedExactly() {
		handsFreeOn(BISCUITS);
		soundPlaysOut();
		Dialog activated = dialog();
		// The results show that case and extra words matter: OK, okay, Next, next step and go back
		// change nothing, while nex, text and beck are taken as next and back.
		say("OK", "okay");
		assertTrue(activated.isShowing());
		Activity steps = hear("nex");
		assertTrue(steps instanceof RecipeSteps);

		say("Next", "next step", "go back");
		assertEquals("Step \n1", text(steps, R.id.txt_recipe_steps));
		say("text");
		assertEquals("Step \n2", text(steps, R.id.txt_recipe_steps));
		say("beck");
		assertEquals("Step \n1", text(steps, R.id.txt_recipe_steps));
	}
}
