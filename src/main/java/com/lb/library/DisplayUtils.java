/*
 * Reads the screen's pixel width and height from the default display's metrics, which it gets
 * through the window service, and tells whether the current resource configuration is landscape.
 * Each call fills a new metrics object, so it reports the display as it is at that moment.
 */
package com.lb.library;

import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;
import android.view.WindowManager;

/**
 * 屏幕显示帮助类
 *
 */
public final class DisplayUtils {

	/**
	 * 获得屏幕宽
	 */
	public static int getScreenWidth(Context context) {
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics outMetrics = new DisplayMetrics();
		// getMetrics writes into outMetrics in place, so widthPixels can only be read after this
		// call.
		wm.getDefaultDisplay().getMetrics(outMetrics);
		return outMetrics.widthPixels;
	}

	/**
	 * 获得屏幕高
	 */
	public static int getScreenHeight(Context context) {
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics outMetrics = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(outMetrics);
		return outMetrics.heightPixels;
	}

	/**
	 * 是否横屏
	 */
	public static boolean isLandscape(Context context) {
		// Only the landscape value gives true; portrait and an undefined orientation both give
		// false.
		return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
	}
	
}
