/*
 * Thin wrappers that write messages to the Android log at debug, info or error level, under a
 * given tag or a fixed default one.
 */
package com.lb.library;

import android.util.Log;

/**
 * Log helper over android.util.Log.
 */
public final class LogUtil {

	private static final String TAG = "LogUtil";

	public static void log(String tag, String msg) {
		// String.valueOf logs a null message as the text null.
		Log.d(tag, String.valueOf(msg));
	}

	public static void log(String msg) {
		Log.d(TAG, String.valueOf(msg));
	}

	public static void i(String tag, String msg) {
		Log.i(tag, String.valueOf(msg));
	}

	public static void e(String tag, String msg) {
		Log.e(tag, String.valueOf(msg));
	}
}
