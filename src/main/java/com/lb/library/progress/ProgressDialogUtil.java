package com.lb.library.progress;

import android.app.Activity;

/**
 * SKELETON: to be written.
 */
public final class ProgressDialogUtil {

	public static void show(Activity activity, String message) {
	}

	public static void dismiss(Activity activity) {
	}
}
