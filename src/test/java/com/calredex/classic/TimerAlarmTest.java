/*
 * Follows a recipe timer's alarm from the moment it fires: the screen it leads to, the
 * notification and ringtone service it starts, and the reminder flags it clears in prefs. It also
 * covers the alarm firing after the static timer-screen field has been cleared. Further tests
 * cover the five-more-minutes button, which schedules its own alarm, and the next-step button,
 * which picks the step after the timer's. Each test starts a timer through CookingTestBase helpers
 * and fires it with fireAlarm.
 */
package com.calredex.classic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.calredex.classic.Activity.AllDoneVideo;
import com.calredex.classic.Activity.ExtendReminder;
import com.calredex.classic.Activity.NewReminder;
import com.calredex.classic.Activity.RecipeSteps;
import com.calredex.classic.Utils.CalreDexConstants;
import com.calredex.classic.service.PlayRingtoneServices;

import java.time.LocalTime;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowPowerManager;

public class TimerAlarmTest extends CookingTestBase {

	/**
	 * Callers use this only to reach the screen shown after the alarm, which fireAlarm returns.
	 */
	private Activity timerGoesOff() throws Exception {
		openBiscuitTimer();
		click(R.id.btn_Start_TImer);
		return fireAlarm();
	}

	@Test
	public void timersAlarmNotifiesRingsAndOffersToExtend() throws Exception {
		Activity timer = openBiscuitTimer();
		click(R.id.btn_Start_TImer);
		assertTrue(fireAlarm() instanceof ExtendReminder);
		// The timer screen is finishing, so the alarm replaces it rather than stacking the new
		// screen on top.
		assertTrue(timer.isFinishing());

		NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		assertEquals("CalreDex Timer completed!",
				shadowOf(notifications).getNotification(111).tickerText.toString());
		Intent ringtone = shadowOf(app).getNextStartedService();
		assertEquals(PlayRingtoneServices.class.getName(), ringtone.getComponent().getClassName());
		assertFalse(prefs.getIsReminderStart(app) || prefs.getIsReminderRunning(app));
	}

	@Test
	public void timersAlarmAfterTheAppsProcessRestartedStillOffersToExtend() throws Exception {
		openBiscuitTimer();
		click(R.id.btn_Start_TImer);
		// A new process holds no timer screen.
		CalreDexConstants.newReminder = null;
		assertTrue(fireAlarm() instanceof ExtendReminder);
		assertFalse(prefs.getIsReminderStart(app) || prefs.getIsReminderRunning(app));
		// The latest wake lock must no longer be held once the alarm has been handled on this path
		// too.
		assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
	}

	@Test
	public void fiveMoreMinutesRestartsTheTimerWithItsOwnAlarm() throws Exception {
		timerGoesOff();
		long before = System.currentTimeMillis();
		Activity timer = click(R.id.btn_Start_TImer);
		long started = System.currentTimeMillis();
		assertTrue(timer instanceof NewReminder);
		// The 100 ms wait lets the countdown tick before its text is read.
		waitMillis(100);
		int shown = LocalTime.parse(text(timer, R.id.txt_count_down_timer)).toSecondOfDay();
		// 300 s is five minutes. The shown value must be strictly below it, after at least one
		// tick, and above 290 s; for example "00:04:59" parses to 299 and passes.
		assertTrue(shown + " s", shown > 290 && shown < 300);
		assertEquals("Butter Biscuits ", text(timer, R.id.txt_Recipe_Title));

		ScheduledAlarm extended = alarms().peekNextScheduledAlarm();
		// The trigger must be 300,000 ms after some moment between the two clock readings taken
		// around the click. With before = 0 and started = 40, it must lie within 300,000 to
		// 300,040.
		assertTrue(extended.triggerAtTime >= before + 300_000 && extended.triggerAtTime <= started + 300_000);
		// The extended alarm's item_name differs from the "CalreDex" that TimerTest expects for a
		// first timer's alarm.
		assertEquals("CalreDex extend", shadowOf(extended.operation).getSavedIntent().getStringExtra("item_name"));
		assertTrue(prefs.getIsReminderRunning(app));

		// fireAlarm must hand back the very same NewReminder instance, so the second alarm is
		// handled by the open screen rather than by a new one.
		assertSame(timer, fireAlarm());
		assertFalse(prefs.getIsReminderStart(app) || prefs.getIsReminderRunning(app));
		assertEquals(0, prefs.getSystemTime(app));
	}

	@Test
	public void nextStepOpensTheStepAfterTheTimers() throws Exception {
		timerGoesOff();
		Activity steps = click(R.id.btn_next_step);
		assertTrue(steps instanceof RecipeSteps);
		// The "\n" is part of the TextView's text as set, so it is compared literally.
		assertEquals("Final \nstep", text(steps, R.id.txt_recipe_steps));
		assertEquals("Leave the biscuits on a rack to cool, then enjoy.", text(steps, R.id.txt_recipe_content));
	}

	@Test
	public void nextStepAfterAFirstStepsTimerGoesOnToTheEnd() throws Exception {
		// LOAF's timer is on its first step, so the step after it is step 2, unlike the biscuit
		// timer, whose next step is the final one.
		openSteps(LOAF);
		click(R.id.btn_Recipe_Steps_Timer);
		click(R.id.btn_Start_TImer);
		fireAlarm();
		Activity steps = click(R.id.btn_next_step);
		assertEquals("Step \n2", text(steps, R.id.txt_recipe_steps));
		// On the step reached from the timer, Next is shown and the Timer button is hidden, so the
		// timer is not offered again.
		assertEquals(View.VISIBLE, visibility(R.id.btn_Recipe_Steps_Next));
		assertEquals(View.GONE, visibility(R.id.btn_Recipe_Steps_Timer));
		click(R.id.btn_Recipe_Steps_Next);
		assertEquals("Final \nstep", text(steps, R.id.txt_recipe_steps));
		// Next on the final step leads on to the all-done video.
		assertTrue(click(R.id.btn_Recipe_Steps_Next) instanceof AllDoneVideo);
	}
}
