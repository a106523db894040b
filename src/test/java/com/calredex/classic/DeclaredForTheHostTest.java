/*
 * Tests screens, a service, an alarm and an adapter that the manifest declares, each on the fresh
 * process AppTestBase sets up. They cover tutorial paging, that the declared components resolve,
 * the reminder service's countdown, the repeating alarm, and the countdown list's checkboxes and
 * toasts. The reminder-service tests mix real threads and sleeps with the paused main looper, so
 * they wait on the worker before checking results.
 */
package com.calredex.classic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.calredex.classic.Activity.Main_Menu_Activity;
import com.calredex.classic.Activity.Reminder;
import com.calredex.classic.Activity.SharePics;
import com.calredex.classic.Activity.Tutorial;
import com.calredex.classic.Utils.CalreDexConstants;
import com.calredex.classic.Utils.IngredientsGetterSetter;
import com.calredex.classic.adapter.CountDownReminderAdapters;
import com.calredex.classic.broadcast.Alarm;
import com.calredex.classic.service.ReminderBackgroundService;

import java.time.Duration;
import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowToast;

public class DeclaredForTheHostTest extends AppTestBase {
	/**
	 * The tutorial's pages in order; page n shows PAGES[n - 1].
	 */
	private static final int[] PAGES = {R.drawable.tutorial_image_1, R.drawable.tutorial_image_2,
			R.drawable.tutorial_image_3, R.drawable.tutorial_image_4};

	/**
	 * Checks the page title, that the image was decoded from that page's drawable, and which of
	 * back, next and close are visible.
	 */
	private void assertPage(int page, int backVisibility, int nextVisibility, int closeVisibility) {
		Activity tutorial = screen();
		assertEquals("Tutorial " + page, text(tutorial, R.id.txt_Tutorial_Name));
		BitmapDrawable image = (BitmapDrawable) ((ImageView) tutorial.findViewById(R.id.tutorial_image)).getDrawable();
		// Robolectric records the resource id each bitmap was decoded from.
		assertEquals(PAGES[page - 1], shadowOf(image.getBitmap()).getCreatedFromResId());
		assertEquals(backVisibility, tutorial.findViewById(R.id.btn_back).getVisibility());
		assertEquals(nextVisibility, tutorial.findViewById(R.id.btn_next).getVisibility());
		assertEquals(closeVisibility, tutorial.findViewById(R.id.btn_close_tutorial).getVisibility());
	}

	@Test
	public void tutorialStepsThroughItsFourPagesAndCloses() {
		launch(Tutorial.class);
		// The first page hides back and close.
		assertPage(1, View.GONE, View.VISIBLE, View.GONE);
		click(R.id.btn_next);
		assertPage(2, View.VISIBLE, View.VISIBLE, View.GONE);
		click(R.id.btn_next);
		click(R.id.btn_next);
		// The last page hides next and shows close instead.
		assertPage(4, View.VISIBLE, View.GONE, View.VISIBLE);
		click(R.id.btn_back);
		assertPage(3, View.VISIBLE, View.VISIBLE, View.GONE);
		click(R.id.btn_back);
		click(R.id.btn_back);
		assertPage(1, View.GONE, View.VISIBLE, View.GONE);
		click(R.id.btn_next);
		click(R.id.btn_next);
		click(R.id.btn_next);
		assertTrue(click(R.id.btn_close_tutorial) instanceof Main_Menu_Activity);

		// A fresh tutorial left by the back key ends in the main menu too.
		launch(Tutorial.class);
		assertTrue(back() instanceof Main_Menu_Activity);
	}

	@Test
	public void theOtherDeclaredScreensAndServiceStart() {
		// Each class must resolve through the package manager, so each is declared in the
		// manifest.
		for (Class<?> declared : new Class<?>[] {Tutorial.class, SharePics.class, Reminder.class}) {
			assertNotNull(new Intent(app, declared).resolveActivity(app.getPackageManager()));
		}
		assertNotNull(app.getPackageManager().resolveService(new Intent(app, ReminderBackgroundService.class), 0));
		Activity sharePics = launch(SharePics.class);
		assertEquals("Share your pictures", ((TextView) content(sharePics).getChildAt(0)).getText().toString());
		// Reminder shows an empty content view.
		assertEquals(0, content(launch(Reminder.class)).getChildCount());
	}

	private static ViewGroup content(Activity activity) {
		return activity.findViewById(android.R.id.content);
	}

	@Test
	public void reminderServiceCountsDownTheTimerLeftThenStops() throws Exception {
		// The service counts down while this flag is set, from the given milliseconds.
		CalreDexConstants.startServiceBoolean = true;
		CalreDexConstants.totalTimerforService = 3000;
		ServiceController<ReminderBackgroundService> controller = Robolectric.buildService(ReminderBackgroundService.class,
				new Intent(app, ReminderBackgroundService.class)).create().startCommand(0, 1);
		// IntentService names its worker thread after the service, so the test finds it by that
		// name.
		Thread worker = Thread.getAllStackTraces().keySet().stream()
				.filter(t -> t.getName().equals("IntentService[Reminder bg service]")).findFirst().get();
		// Waits up to ten seconds of real time (500 × 20 ms) for the worker to post to the main
		// looper.
		for (int i = 0; i < 500 && shadowOf(Looper.getMainLooper()).isIdle(); i++) {
			Thread.sleep(20);
		}
		idle();
		// The worker takes off the real time its first pass took, so the countdown runs from what is left.
		long left = CalreDexConstants.totalTimerforService;
		// With 100 ms still to go the flag stays set; 200 ms later the remaining time has run out,
		// the flag is cleared and the service has stopped itself.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(left - 100));
		assertTrue(CalreDexConstants.startServiceBoolean);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		assertFalse(CalreDexConstants.startServiceBoolean);
		assertTrue(shadowOf(controller.get()).isStoppedBySelf());
		// Interrupting the worker keeps its thread from running past the test.
		worker.interrupt();
		controller.destroy();
	}

	@Test
	public void reminderServiceTakesOffOnlyTheTimeThatPassed() throws Exception {
		CalreDexConstants.startServiceBoolean = true;
		CalreDexConstants.totalTimerforService = 60000;
		// Real start time, the upper bound on what the worker may take off.
		long start = System.currentTimeMillis();
		ServiceController<ReminderBackgroundService> controller = Robolectric.buildService(ReminderBackgroundService.class,
				new Intent(app, ReminderBackgroundService.class)).create().startCommand(0, 1);
		Thread worker = Thread.getAllStackTraces().keySet().stream()
				.filter(t -> t.getName().equals("IntentService[Reminder bg service]")).findFirst().get();
		// Two passes: each sleeps 500 ms, interrupts the worker to end its wait, then polls up to
		// two seconds until at least 500 × pass ms have been taken off.
		for (int pass = 1; pass <= 2; pass++) {
			Thread.sleep(500);
			// The worker's ten-second wait ends now.
			worker.interrupt();
			for (int i = 0; i < 100 && 60000 - CalreDexConstants.totalTimerforService < 500 * pass; i++) {
				Thread.sleep(20);
			}
		}
		long taken = 60000 - CalreDexConstants.totalTimerforService;
		// Two 500 ms passes take at least 1000 ms; if each wake took off a full ten seconds, taken
		// would reach 20000 and exceed the real elapsed time of about one second.
		assertTrue(taken + " ms", taken >= 1000 && taken <= System.currentTimeMillis() - start);
		// Clearing the flag before the last interrupt lets the worker's loop end.
		CalreDexConstants.startServiceBoolean = false;
		worker.interrupt();
		idle();
		controller.destroy();
	}

	@Test
	public void setAlarmRepeatsEveryTenMinutesAndRingsUntilCancelled() throws Exception {
		AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
		// now and set bracket the call, so the trigger must be 20 seconds after some moment inside
		// it.
		long now = System.currentTimeMillis();
		new Alarm().SetAlarm(app);
		long set = System.currentTimeMillis();
		ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).getNextScheduledAlarm();
		assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
		assertTrue(alarm.getTriggerAtMs() >= now + 20000 && alarm.getTriggerAtMs() <= set + 20000);
		// Ten minutes is 600000 ms.
		assertEquals(10 * 60 * 1000, alarm.getIntervalMs());

		// Sending the pending intent delivers the alarm to its receiver.
		alarm.operation.send();
		idle();
		// The wake lock taken while handling the alarm is released by the end.
		assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
		assertEquals("Cake-Boy Timer completed!", shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
				.getNotification(0).tickerText.toString());
		// Handling the alarm also starts a service.
		assertNotNull(shadowOf(app).getNextStartedService());

		new Alarm().CancelAlarm(app);
		// After cancelling, no alarm is left scheduled.
		assertNull(shadowOf(alarms).getNextScheduledAlarm());
	}

	@Test
	public void countdownListShowsItsRowsAndToastsEachTickedTimer() {
		Activity reminder = launch(Reminder.class);
		ArrayList<IngredientsGetterSetter> rows = new ArrayList<>();
		rows.add(row("Chill the dough", "5 mins"));
		rows.add(row("Bake", " 25 mins"));
		ListView list = new ListView(reminder);
		list.setAdapter(new CountDownReminderAdapters(reminder, rows));
		reminder.setContentView(list);
		// Measuring and laying out by hand makes the list create its row views; before layout
		// getChildAt has nothing to return.
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 800);
		assertEquals("Chill the dough", ((TextView) list.getChildAt(0).findViewById(R.id.tv_recipe_content)).getText());
		assertEquals(" 25 mins", ((TextView) list.getChildAt(1).findViewById(R.id.tv_recipe_time)).getText());

		tick(list, 1);
		// Row 1's " 25 mins" shows as 00:25:00.
		assertEquals("list 1 00:25:00", ShadowToast.getTextOfLatestToast());
		tick(list, 0);
		// By now three toasts have been shown, one of them for row 0's five minutes.
		assertEquals(3, ShadowToast.shownToastCount());
		assertTrue(ShadowToast.showedToast("list 0 00:05:00"));
		tick(list, 1);
		tick(list, 0);
		tick(list, 0);
		// Ticking row 1 again and row 0 twice adds only one toast, the last one for row 0.
		assertEquals(4, ShadowToast.shownToastCount());
		assertEquals("list 0 00:05:00", ShadowToast.getTextOfLatestToast());
		// Row 0's view reused for position 1 must show row 1's unchecked state, and reused again
		// for position 0 its checked state, so the check follows the position, not the recycled
		// view.
		View reused = list.getAdapter().getView(1, list.getChildAt(0), list);
		assertFalse(((CheckBox) reused.findViewById(R.id.chk_box_timer)).isChecked());
		reused = list.getAdapter().getView(0, reused, list);
		assertTrue(((CheckBox) reused.findViewById(R.id.chk_box_timer)).isChecked());
	}

	private static IngredientsGetterSetter row(String content, String time) {
		IngredientsGetterSetter row = new IngredientsGetterSetter();
		row.setRecipeContent(content);
		row.setRecipeTime(time);
		return row;
	}

	/**
	 * Clicks the row's checkbox, then runs what the click posted.
	 */
	private static void tick(ListView list, int position) {
		((CheckBox) list.getChildAt(position).findViewById(R.id.chk_box_timer)).performClick();
		idle();
	}
}
