// Stand-in for the Facebook Android SDK 3.x: the user's sign-in session. The real service's login
// screen is not rebuilt: opening with the login UI grants what was asked, standing for the user's
// approval. That grant is kept for this process, so a later open without the login UI can reopen
// it, as the real SDK does from its token cache. State changes reach every registered callback.
package com.facebook;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import android.app.Activity;
import android.content.Context;

public class Session {
	private static Session activeSession;
	// Permissions of the last sign-in in this process; null when there was none.
	private static List<String> grantedPermissions;

	private final String applicationId;
	private SessionState state = SessionState.CREATED;
	private final ArrayList<String> permissions = new ArrayList<String>();
	private final ArrayList<StatusCallback> callbacks = new ArrayList<StatusCallback>();

	public interface StatusCallback {
		void call(Session session, SessionState state, Exception exception);
	}

	public Session(Context context) {
		this((String) null);
	}

	private Session(String applicationId) {
		this.applicationId = applicationId;
	}

	public static Session getActiveSession() {
		return activeSession;
	}

	/**
	 * Setting no session also forgets the process's sign-in, so everything starts over.
	 */
	public static void setActiveSession(Session session) {
		activeSession = session;
		if (session == null) {
			grantedPermissions = null;
		}
	}

	public static Session openActiveSession(Activity activity, boolean allowLoginUI,
			StatusCallback callback) {
		return openActiveSession(activity, allowLoginUI, new ArrayList<String>(), callback);
	}

	/**
	 * With allowLoginUI the active session opens with the asked permissions (added to any granted
	 * before). Without it, only a sign-in made earlier in this process is reopened; if there was
	 * none, nothing opens and null is returned.
	 */
	public static Session openActiveSession(Activity activity, boolean allowLoginUI,
			List<String> permissions, StatusCallback callback) {
		ArrayList<String> granted = new ArrayList<String>();
		if (grantedPermissions != null) {
			granted.addAll(grantedPermissions);
		} else if (!allowLoginUI) {
			return null;
		}
		if (allowLoginUI) {
			for (String permission : permissions) {
				if (!granted.contains(permission)) {
					granted.add(permission);
				}
			}
		}
		Session session = activeSession;
		if (session == null || session.state.isClosed()) {
			session = new Session(activity);
			setActiveSession(session);
		}
		session.addCallback(callback);
		session.open(granted);
		return session;
	}

	private void open(List<String> granted) {
		permissions.clear();
		permissions.addAll(granted);
		grantedPermissions = new ArrayList<String>(granted);
		state = SessionState.OPENED;
		for (StatusCallback callback : new ArrayList<StatusCallback>(callbacks)) {
			callback.call(this, state, null);
		}
	}

	public void addCallback(StatusCallback callback) {
		if (callback != null && !callbacks.contains(callback)) {
			callbacks.add(callback);
		}
	}

	public void removeCallback(StatusCallback callback) {
		callbacks.remove(callback);
	}

	public SessionState getState() {
		return state;
	}

	public boolean isOpened() {
		return state.isOpened();
	}

	public List<String> getPermissions() {
		return Collections.unmodifiableList(new ArrayList<String>(permissions));
	}

	public static class Builder {
		private String applicationId;

		public Builder(Context context) {
		}

		public Builder setApplicationId(String applicationId) {
			this.applicationId = applicationId;
			return this;
		}

		public Session build() {
			return new Session(applicationId);
		}
	}
}
