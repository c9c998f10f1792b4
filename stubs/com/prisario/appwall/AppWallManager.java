package com.prisario.appwall;

import android.content.Context;

/** SKELETON */
public final class AppWallManager {
	public static void show(Context context) { }
}
