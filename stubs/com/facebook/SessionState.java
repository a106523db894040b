// Stand-in for the Facebook Android SDK 3.x: the states a sign-in session goes through.
package com.facebook;

public enum SessionState {
	CREATED,
	OPENED,
	CLOSED;

	public boolean isOpened() {
		return this == OPENED;
	}

	public boolean isClosed() {
		return this == CLOSED;
	}
}
