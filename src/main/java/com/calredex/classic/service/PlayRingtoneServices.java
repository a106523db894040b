/*
 * A one-shot started service: each start command looks up the ringtone for the default
 * notification sound, plays it if one exists, then ends the service.
 */
package com.calredex.classic.service;

import android.app.Service;
import android.content.Intent;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.IBinder;

/**
 * Started by the timer's alarm: plays the device's default notification sound and stops itself.
 */
public class PlayRingtoneServices extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		// Null: the service can only be started, never bound.
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
		Ringtone ringtone = RingtoneManager.getRingtone(getApplicationContext(), notification);
		// getRingtone can return null, so play is skipped then.
		if (ringtone != null) {
			ringtone.play();
		}
		stopSelf();
		// A killed service is not recreated until it is started again.
		return START_NOT_STICKY;
	}
}
