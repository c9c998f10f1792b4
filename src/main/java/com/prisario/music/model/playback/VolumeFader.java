/*
 * Fades the music volume in or out by one step every 80 ms through FadeHandler. It takes audio
 * focus when fading in and drops it when fading out. With fading disabled in AppSettings, it calls
 * the listener at once instead.
 */
package com.prisario.music.model.playback;

import android.os.Handler;

import com.prisario.music.settings.AppSettings;

public final class VolumeFader {

	static final long DELAY = 80L;

	private Handler handler;

	int fadeStep;
	int targetVolume;
	FadeListener listener;

	public VolumeFader() {
		handler = new FadeHandler(this);
	}

	private void restoreVolume() {
		// Stops a running ramp and restores the full volume first, so a new fade does not take a
		// half-faded volume as its target.
		if (handler.hasMessages(0)) {
			AudioController.getInstance().setVolume(targetVolume);
			handler.removeMessages(0);
		} else if (handler.hasMessages(1)) {
			AudioController.getInstance().setVolume(targetVolume);
			handler.removeMessages(1);
		}
	}

	public final void fadeIn() {
		AudioController.getInstance().requestFocus();
		if (!AppSettings.getInstance().isFadeEnabled()) {
			if (listener != null) {
				listener.onFadeInStarted();
			}
		} else {
			restoreVolume();
			fadeStep = 0;
			// The target is read before the volume drops to 0, so a volume of 7 ramps back up
			// through 1 to 7.
			targetVolume = AudioController.getInstance().getVolume();
			AudioController.getInstance().setVolume(0);
			handler.sendEmptyMessage(0);
			if (listener != null) {
				listener.onFadeInStarted();
			}
		}
	}

	public final void fadeOut() {
		AudioController.getInstance().abandonFocus();
		if (!AppSettings.getInstance().isFadeEnabled()) {
			if (listener != null) {
				listener.onFadeOutFinished();
			}
		} else {
			restoreVolume();
			targetVolume = AudioController.getInstance().getVolume();
			// Steps down from the current volume, and FadeHandler pauses playback after passing 0.
			fadeStep = targetVolume;
			handler.sendEmptyMessage(1);
		}
	}

}
