/*
 * Keeps at most one progress dialog per activity in a WeakHashMap. show builds the dialog on first
 * use and reuses it to change the message. dismiss removes the entry, so the next show builds a
 * fresh dialog.
 */
package com.lb.library.progress;

import android.app.Activity;
import android.app.ProgressDialog;

import java.util.WeakHashMap;

/**
 * One indeterminate, not cancelable progress dialog per activity.
 */
public final class ProgressDialogUtil {

	private static final WeakHashMap<Activity, ProgressDialog> dialogs = new WeakHashMap<Activity, ProgressDialog>();

	@SuppressWarnings("deprecation")
	public static void show(Activity activity, String message) {
		// A finishing activity gets no dialog, because its window is going away.
		if (activity.isFinishing()) {
			return;
		}
		ProgressDialog dialog = dialogs.get(activity);
		if (dialog == null) {
			dialog = new ProgressDialog(activity);
			dialog.setIndeterminate(true);
			dialog.setCancelable(false);
			dialogs.put(activity, dialog);
		}
		dialog.setMessage(message);
		dialog.show();
	}

	public static void dismiss(Activity activity) {
		// The entry is removed even when the dialog is not showing, so the map holds no dialog
		// after dismiss.
		ProgressDialog dialog = dialogs.remove(activity);
		// A destroyed activity's window is gone; dismissing then would throw.
		if (dialog != null && dialog.isShowing() && !activity.isDestroyed()) {
			dialog.dismiss();
		}
	}
}
