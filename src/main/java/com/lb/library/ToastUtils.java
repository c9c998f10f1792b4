/*
 * Shows short toasts, and one static switch can silence all of them.
 */
package com.lb.library;

import android.content.Context;
import android.widget.Toast;

/**
 * Toast显示帮助类
 *
 */
public final class ToastUtils {

	/**
	 * Global and unsynchronized; setting it false makes show do nothing anywhere in the process.
	 */
	public static boolean enabled = true;

	public static void show(Context context, CharSequence text) {
		if(enabled) {
			Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
		}
	}

}
