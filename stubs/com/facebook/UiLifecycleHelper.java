// Stand-in for the Facebook Android SDK 3.x: ties an activity to the active session. onCreate
// makes an active session when there is none and registers the activity's callback on it;
// onDestroy takes the callback off again.
package com.facebook;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class UiLifecycleHelper {
	private final Activity activity;
	private final Session.StatusCallback callback;
	private Session session;

	public UiLifecycleHelper(Activity activity, Session.StatusCallback callback) {
		this.activity = activity;
		this.callback = callback;
	}

	public void onCreate(Bundle savedInstanceState) {
		session = Session.getActiveSession();
		if (session == null || session.getState().isClosed()) {
			session = new Session(activity);
			Session.setActiveSession(session);
		}
		session.addCallback(callback);
	}

	/**
	 * Nothing to pause: the stand-in has no login screen or broadcast to stop.
	 */
	public void onPause() {
	}

	public void onDestroy() {
		if (session != null) {
			session.removeCallback(callback);
		}
	}

	/**
	 * Nothing to save: the session stays in memory for the whole process.
	 */
	public void onSaveInstanceState(Bundle outState) {
	}

	/**
	 * No login screen is started, so no result ever comes back for the session.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}
}
