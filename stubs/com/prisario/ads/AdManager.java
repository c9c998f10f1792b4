package com.prisario.ads;

import android.app.Activity;

/** SKELETON */
public final class AdManager {
	private static final AdManager INSTANCE = new AdManager();
	public static AdManager getInstance() { return INSTANCE; }
	public boolean isPopupEnabled() { return false; }
	public boolean isInterstitialReady() { return false; }
	public void showInterstitial(Activity activity) { }
}
