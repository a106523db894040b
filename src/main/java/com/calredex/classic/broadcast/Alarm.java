/*
 * Receives timer broadcasts from AlarmManager and turns each into a screen wake-up, a notification
 * and a ringtone service start, with extra steps chosen by the item name in the intent. SetAlarm
 * schedules a repeating broadcast to this receiver and CancelAlarm removes it; both build the
 * PendingIntent the same way so that they match. Everything in onReceive runs inside a try whose
 * finally releases the wake lock taken at its start.
 */
package com.calredex.classic.broadcast;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.PowerManager;

import com.calredex.classic.Activity.ExtendReminder;
import com.calredex.classic.R;
import com.calredex.classic.Utils.CalreDexConstants;
import com.calredex.classic.Utils.CalreDexSharedPreference;
import com.calredex.classic.Utils.PlaySound;
import com.calredex.classic.service.PlayRingtoneServices;

/**
 * Fires when a timer ends. It wakes the screen, posts a notification and starts the ringtone
 * service. For the two "CalreDex" item names it also clears the saved reminder state.
 */
public class Alarm extends BroadcastReceiver {
// for turning on the phone mobile screen
    private static PowerManager.WakeLock wakeLock;
// play sound
    private PlaySound playSound;
    private CalreDexSharedPreference _sharePref;

    @Override
    public void onReceive(Context context, Intent intent) {
        // Declared before the try so that the finally block can release it even when a later step
        // throws.
        PowerManager.WakeLock wl = null;
        try {

            playSound = PlaySound.getSingletonObject();
            PowerManager pm = (PowerManager) context
                    .getSystemService(Context.POWER_SERVICE);
            // SCREEN_DIM_WAKE_LOCK with ACQUIRE_CAUSES_WAKEUP turns the screen on when the
            // broadcast arrives, rather than only keeping the CPU running.
            wl = pm.newWakeLock(
                    PowerManager.SCREEN_DIM_WAKE_LOCK
                    | PowerManager.ACQUIRE_CAUSES_WAKEUP, "com.calredex.classic");

            wl.acquire();
            // The intent must carry the string extras item_name, message and item_id. A missing
            // bundle or item_id throws, and control skips straight to the catch.
            Bundle bundle = intent.getExtras();
            String itemName = bundle.getString("item_name");
            String reminderOrAlarmMessage = bundle.getString("message");
            String itemID = bundle.getString("item_id");
            // The parsed id becomes the notification id, so a later alarm with the same item_id
            // replaces the earlier notification instead of adding a second one. Because of the
            // trim, " 7 " parses as 7.
            int itemId = Integer.parseInt(bundle.getString("item_id")
                    .trim());

            NotificationManager notificationManager = (NotificationManager) context
                    .getSystemService(Context.NOTIFICATION_SERVICE);
            CharSequence from = itemName + " "
                    + reminderOrAlarmMessage;
            Notification notification = new Notification(
                    R.drawable.app_logo, from,
                    System.currentTimeMillis());

            Intent callIntent = new Intent();
            CharSequence title = "Cake-Boy "
                    + reminderOrAlarmMessage;
            CharSequence message = "Cake-Boy Times Up! Tap to Return to Timer Options";
            PendingIntent contentIntent = PendingIntent.getActivity(
                    context, 0, callIntent, 0);
            notification.setLatestEventInfo(context, title,
                    message, contentIntent);
            // The assignment replaces any other flags, and auto-cancel removes the notification
            // when the user taps it.
            notification.flags = Notification.FLAG_AUTO_CANCEL;
            notificationManager.notify(itemId, notification);
            // play reminder/alarm
            Intent intentReminder = new Intent(context,
                    PlayRingtoneServices.class);
            context.startService(intentReminder);
            // "CalreDex" closes the screen held in CalreDexConstants.newReminder and opens
            // ExtendReminder. "CalreDex extend" only clears the state. Any other name only notifies
            // and plays the ringtone.
            if (itemName.equals("CalreDex")) {
                // After a restart of the app's process no timer screen is held to close.
                if (CalreDexConstants.newReminder != null) {
                    CalreDexConstants.newReminder.finish();
                }
                // intent to extendReminder class
                Intent intentStartActivity = new Intent(context,
                        ExtendReminder.class);
                intentStartActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intentStartActivity);
                _sharePref = CalreDexSharedPreference.getSingletonObject();
                _sharePref.setIsReminderRunning(context, false);
                _sharePref.setIsReminderStart(context, false);
                _sharePref.saveSystemTime(context, 0L);
            } else if (itemName.equals("CalreDex extend")) {
                _sharePref = CalreDexSharedPreference.getSingletonObject();
                _sharePref.setIsReminderRunning(context, false);
                _sharePref.setIsReminderStart(context, false);
                _sharePref.saveSystemTime(context, 0L);
            }

        } catch (Exception e) {
            // Any failure, such as a non-numeric item_id, is only printed. The steps after it are
            // skipped; when parsing fails, for example, no notification is posted and the ringtone
            // does not play.
            e.printStackTrace();
        } finally {
            if (wl != null) {
                wl.release();
            }
        }
    }

    /**
     * The first broadcast comes 20 seconds from now, then one every 10 minutes (10 * 60 * 1000 =
     * 600000 ms) until cancelled. The item name "Cake-Boy" matches neither special case in
     * onReceive, and item_id "0" gives notification id 0.
     */
    public void SetAlarm(Context context) {
        AlarmManager am = (AlarmManager) context
                .getSystemService(Context.ALARM_SERVICE);
        Intent i = new Intent(context, Alarm.class);
        i.putExtra("item_name", "Cake-Boy");
        i.putExtra("message", "Timer completed!");
        i.putExtra("item_id", "0");
        PendingIntent pi = PendingIntent.getBroadcast(context, 0, i, 0);
        am.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis()
                + (20 * 1000), 10 * 60 * 1000, pi); // Millisec * Second *
        // Minute
    }

    public void CancelAlarm(Context context) {
        Intent intent = new Intent(context, Alarm.class);
        // PendingIntent matching ignores extras, so this intent without extras and with request
        // code 0 finds the one that SetAlarm registered.
        PendingIntent sender = PendingIntent.getBroadcast(context, 0, intent,
                0);
        AlarmManager alarmManager = (AlarmManager) context
                .getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(sender);

    }

    public void release() {
        // wakeLock is static, so this releases and clears the one field shared by all instances
        // rather than anything owned by this instance.
        if (this.wakeLock != null) {
            wakeLock.release();
        }
        this.wakeLock = null;
    }
}
