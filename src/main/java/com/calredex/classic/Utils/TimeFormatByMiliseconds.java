/*
 * Turns a millisecond count into an hours, minutes and seconds string.
 */
package com.calredex.classic.Utils;

public class TimeFormatByMiliseconds {

	/**
	 * Formats milliseconds as "HH:MM:SS", e.g. 300000 gives "00:05:00".
	 */
	public static String parseTime(long milliseconds) {
		// Leftover milliseconds are dropped, so 1999 gives "00:00:01".
		long seconds = milliseconds / 1000;
		return String.format("%02d:%02d:%02d", seconds / 3600, (seconds % 3600) / 60,
				seconds % 60);
	}
}
