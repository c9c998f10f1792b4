package com.prisario.appwall;

import android.content.Context;
import android.widget.Toast;

/**
 * Stand-in for the ad service's app wall. Ad services are not rebuilt: show only says that the
 * app wall is not available.
 */
public final class AppWallManager {

	public static void show(Context context) {
		Toast.makeText(context, "The app wall is not available", Toast.LENGTH_SHORT).show();
	}
}
