package com.prisario.ads;

import android.app.Activity;

/**
 * Stand-in for the ad service's manager. Ad services are not rebuilt: no ad is ever ready, popup
 * ads are disabled, and showInterstitial shows nothing.
 */
public final class AdManager {
	private static final AdManager INSTANCE = new AdManager();

	public static AdManager getInstance() {
		return INSTANCE;
	}

	public boolean isPopupEnabled() {
		return false;
	}

	public boolean isInterstitialReady() {
		return false;
	}

	/** There is never an interstitial to show. */
	public void showInterstitial(Activity activity) {
		android.util.Log.d("AdManager", "no interstitial: ad services are not available");
	}
}
