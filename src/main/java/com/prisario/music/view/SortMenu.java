package com.prisario.music.view;

import android.app.Activity;
import android.view.View;

/** SKELETON: to be written. */
public final class SortMenu {
	public static void show(Activity activity, View anchor, SortListener listener) { }
}
