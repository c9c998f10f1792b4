/*
 * Runs VolumeFader's ramp, one volume step per message, every DELAY ms. Message 0 raises fadeStep
 * toward targetVolume, and any other message lowers it toward zero.
 */
package com.prisario.music.model.playback;

import android.os.Handler;
import android.os.Message;

final class FadeHandler extends Handler {

	final VolumeFader fader;

	FadeHandler(VolumeFader fader) {
		this.fader = fader;
	}

	@Override
	public final void handleMessage(Message msg) {
		if (msg.what == 0) {
			fader.fadeStep++;
			if (fader.fadeStep <= fader.targetVolume) {
				AudioController.getInstance().setVolume(fader.fadeStep);
				sendEmptyMessageDelayed(0, VolumeFader.DELAY);
			}
		} else {
			fader.fadeStep--;
			if (fader.fadeStep >= 0) {
				AudioController.getInstance().setVolume(fader.fadeStep);
				sendEmptyMessageDelayed(1, VolumeFader.DELAY);
			} else {
				if (fader.listener != null) {
					fader.listener.onFadeOutFinished();
				}
				// With a target of 5, the volume goes 4, 3, 2, 1, 0, then the listener pauses
				// playback and the volume returns to 5.
				AudioController.getInstance().setVolume(fader.targetVolume);
			}
		}
	}
}
