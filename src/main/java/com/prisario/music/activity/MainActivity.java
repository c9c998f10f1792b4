package com.prisario.music.activity;

import android.app.Activity;
import android.app.Fragment;

/** SKELETON: to be written. */
public final class MainActivity extends Activity {
	private static boolean popupPending;
	private static boolean interstitialPending;
	public static boolean isPopupPending() { return popupPending; }
	public static void showPopup() { }
	public static boolean isInterstitialPending() { return interstitialPending; }
	public static void setInterstitialPending(boolean pending) { interstitialPending = pending; }
	public void goBack() { }
	public void showFragment(Fragment fragment) { }
	public void toggleMenu() { }
}
