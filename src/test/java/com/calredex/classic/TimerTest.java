/*
 * Exercises a recipe step's countdown timer. Starting it schedules an alarm to the Alarm receiver
 * for the time left and saves the timer's recipe, step, index, chapter and ingredients in prefs.
 * Pausing cancels the alarm and freezes the text, resuming schedules an alarm again, and
 * cancelling returns to the step. Leaving with Back or Next keeps the time left in prefs, and
 * coming back subtracts the time spent away. A closed timer's return point does not carry into
 * another recipe, and Next on the final step's timer ends in the all-done video.
 */
package com.calredex.classic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.calredex.classic.Activity.AllDoneVideo;
import com.calredex.classic.Activity.RecipeSteps;
import com.calredex.classic.broadcast.Alarm;

import java.time.LocalTime;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

public class TimerTest extends CookingTestBase {

	@Test
	public void startCountsDownSetsTheAlarmAndSavesTheTimersStep() throws Exception {
		Activity timer = openBiscuitTimer();
		// The biscuit timer starts at two minutes, 120 seconds.
		assertEquals("00:02:00", text(timer, R.id.txt_count_down_timer));
		long before = System.currentTimeMillis();
		click(R.id.btn_Start_TImer);
		long started = System.currentTimeMillis();
		waitMillis(1500);
		// 120 s less the 1.5 s waited is 118.5 s; the 116 to 119 range leaves room for when ticks
		// land and for a slow run.
		assertSecondsShown(timer, 116, 119);

		ScheduledAlarm alarm = alarms().peekNextScheduledAlarm();
		// The timer's first tick, at once on its own thread, may take a second off before the alarm reads the time left.
		assertTrue(alarm.triggerAtTime >= before + 119_000 && alarm.triggerAtTime <= started + 120_000);
		// The saved intent is the one the PendingIntent fires: its component names the Alarm
		// receiver, and item_name is "CalreDex" for a first timer.
		Intent fires = shadowOf(alarm.operation).getSavedIntent();
		assertEquals(Alarm.class.getName(), fires.getComponent().getClassName());
		assertEquals("CalreDex", fires.getStringExtra("item_name"));

		assertEquals("Butter Biscuits", prefs.getTimerReceipeName(app));
		// The biscuit timer is saved as step 2 at index 1 of chapter "1"; the chapter id is kept
		// as a string while step and index are numbers.
		assertEquals(2, prefs.getTimerStepId(app));
		assertEquals(1, prefs.getTimerIndexId(app));
		assertEquals("1", prefs.getTimerChapterId(app));
		// The timer keeps its own ingredient data, which must equal the current ingredient data at
		// the moment it starts.
		assertEquals(prefs.getIngredientData(app), prefs.getTimerIngredientData(app));
		assertTrue(prefs.getIsReminderStart(app) && prefs.getIsReminderRunning(app));
	}

	@Test
	public void pauseStopsTheCountAndTheAlarmResumeGoesOnCancelReturnsToTheStep() throws Exception {
		Activity timer = openBiscuitTimer();
		click(R.id.btn_Start_TImer);
		waitMillis(100);
		click(R.id.btn_Timer_Pause);
		assertEquals(View.VISIBLE, visibility(R.id.btn_Timer_Resume));
		// Pausing leaves no scheduled alarm at all, so a paused timer cannot go off.
		assertTrue(alarms().getScheduledAlarms().isEmpty());
		assertFalse(prefs.getIsReminderRunning(app));
		String paused = text(timer, R.id.txt_count_down_timer);
		// 1.1 s is longer than one tick, so an unchanged text shows the count has stopped.
		waitMillis(1100);
		assertEquals(paused, text(timer, R.id.txt_count_down_timer));

		click(R.id.btn_Timer_Resume);
		int resumed = LocalTime.parse(paused).toSecondOfDay();
		waitMillis(1500);
		// Example: paused at "00:01:58", that is 118 s, the display must read 114 to 116 s after
		// 1.5 s more of running.
		assertSecondsShown(timer, resumed - 4, resumed - 2);
		assertEquals(1, alarms().getScheduledAlarms().size());
		assertTrue(prefs.getIsReminderRunning(app));

		Activity steps = click(R.id.btn_Cancel_Timer_And_ReturnToRecipe);
		assertTrue(steps instanceof RecipeSteps);
		// Cancel returns to the timer's own step, step 2, with Next offered in place of the Timer
		// button.
		assertEquals("Step \n2", text(steps, R.id.txt_recipe_steps));
		assertEquals(View.VISIBLE, visibility(R.id.btn_Recipe_Steps_Next));
		assertEquals(View.GONE, visibility(R.id.btn_Recipe_Steps_Timer));
		assertTrue(alarms().getScheduledAlarms().isEmpty());
		// Cancelling clears the reminder-start flag as well as the alarm.
		assertFalse(prefs.getIsReminderStart(app));
	}

	@Test
	public void aClosedTimersReturnIsNotKeptForTheNextRecipe() {
		openSteps(SPONGE);
		click(R.id.btn_Recipe_Steps_Timer);
		// The path is: timer on one step, Next to the following step, Next again, open that step's
		// timer, then close it with the cross; the close must land back on step 3.
		click(R.id.btn_Next);
		click(R.id.btn_Recipe_Steps_Next);
		click(R.id.btn_Recipe_Steps_Timer);
		Activity steps = click(R.id.btn_Cancel_Cross);
		assertEquals("Step \n3", text(steps, R.id.txt_recipe_steps));
		assertEquals(View.VISIBLE, visibility(R.id.btn_Recipe_Steps_Next));

		click(R.id.btn_Switch_TO_Main_Menu);
		click(R.id.txt_Recipes_Chapter);
		// Another recipe opened through the menu must start at step 1 with its Timer button, so
		// the closed timer's return step is not reused.
		steps = openSteps(LOAF);
		assertEquals("Step \n1", text(steps, R.id.txt_recipe_steps));
		assertEquals(View.VISIBLE, visibility(R.id.btn_Recipe_Steps_Timer));
		assertEquals(View.GONE, visibility(R.id.btn_Recipe_Steps_Next));
		assertEquals(View.VISIBLE, visibility(R.id.btn_Recipe_Steps_Back));
	}

	@Test
	public void backAndNextKeepTheTimeLeftAndReturningSubtractsTheTimeAway() throws Exception {
		openBiscuitTimer();
		click(R.id.btn_Start_TImer);
		waitMillis(100);
		Activity steps = click(R.id.btn_Back);
		assertEquals("Step \n2", text(steps, R.id.txt_recipe_steps));
		// Back from a running timer saves about 118.5 s left, that is 118,500 ms give or take
		// 1,500.
		assertEquals(118_500, prefs.getTimeLeft(app), 1500);

		// Real time passes here with no timer screen open; on return, the time away must come off
		// the count.
		Thread.sleep(2500);
		Activity timer = click(R.id.btn_Recipe_Steps_Timer);
		waitMillis(100);
		// Without subtracting the 2.5 s away, the display would still read about 118 s, so 105 to
		// 115 can only pass if that time was taken off.
		int shown = assertSecondsShown(timer, 105, 115);
		assertEquals(View.VISIBLE, visibility(R.id.btn_TimerStart_Green));

		steps = click(R.id.btn_Next);
		assertEquals("Final \nstep", text(steps, R.id.txt_recipe_steps));
		// Next also stores the time left; in whole seconds it must be within 1 of what was last
		// shown.
		assertEquals(shown, prefs.getTimeLeft(app) / 1000, 1);
		assertTrue(prefs.getIsReminderRunning(app));
	}

	@Test
	public void nextOnTheLastStepsTimerEndsInAllDone() {
		openSteps(SPONGE);
		click(R.id.btn_Recipe_Steps_Timer);
		click(R.id.btn_Next);
		Activity steps = click(R.id.btn_Recipe_Steps_Next);
		assertEquals("Final \nstep", text(steps, R.id.txt_recipe_steps));

		Activity timer = click(R.id.btn_Recipe_Steps_Timer);
		// The final step's timer starts at 25 minutes.
		assertEquals("00:25:00", text(timer, R.id.txt_count_down_timer));
		assertEquals(View.VISIBLE, visibility(R.id.btn_Next));
		assertEquals(View.GONE, visibility(R.id.btn_Timer_Finish));
		// On the last step's timer, Next replaces Finish and goes straight to the all-done video,
		// finishing the timer screen.
		assertTrue(click(R.id.btn_Next) instanceof AllDoneVideo);
		assertTrue(timer.isFinishing());
		// Reaching all-done this way leaves the basic all-done flag false.
		assertFalse(prefs.getIsBasicAllDone(app));
	}

	/** The countdown on screen, in seconds, is within the range that real time allows. */
	private static int assertSecondsShown(Activity timer, int least, int most) {
		// LocalTime.parse reads the "HH:MM:SS" text and toSecondOfDay turns it into seconds;
		// "00:01:58" gives 118, and text that is not a valid time throws DateTimeParseException.
		int shown = LocalTime.parse(text(timer, R.id.txt_count_down_timer)).toSecondOfDay();
		// The failure message shows the seconds actually read.
		assertTrue(shown + " s", shown >= least && shown <= most);
		return shown;
	}
}
