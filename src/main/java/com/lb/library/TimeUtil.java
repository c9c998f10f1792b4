package com.lb.library;

import java.util.Locale;

/**
 * Formats a time in milliseconds as m:ss, e.g. 185000 gives 3:05.
 */
public final class TimeUtil {

	public static String formatTime(int ms) {
		// Negative times show as 0:00, and minutes never roll into hours: 3700000 gives 61:40.
		int seconds = Math.max(0, ms) / 1000;
		return String.format(Locale.US, "%d:%02d", seconds / 60, seconds % 60);
	}
}
