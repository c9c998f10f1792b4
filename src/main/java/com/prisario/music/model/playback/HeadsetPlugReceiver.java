package com.prisario.music.model.playback;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.prisario.music.service.MusicPlayService;
import com.prisario.music.settings.AppSettings;

/**
 * Turns headset plug broadcasts into pause or start actions for MusicPlayService.
 */
final class HeadsetPlugReceiver extends BroadcastReceiver {

	final HeadsetPlugMonitor monitor;

	HeadsetPlugReceiver(HeadsetPlugMonitor monitor) {
		this.monitor = monitor;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		// The state extra is 0 when unplugged and 1 when plugged; intents without it are ignored, and
		// so is the sticky state handed over when the receiver registers (no plug happened then).
		if (intent.hasExtra("state") && !isInitialStickyBroadcast()) {
			if (intent.getIntExtra("state", 0) == 0) {
				if (AppSettings.getInstance().isPauseOnUnplug())
					MusicPlayService.sendAction(context, "music_action_pause");
			} else if (intent.getIntExtra("state", 0) == 1
					&& AppSettings.getInstance().isResumeOnPlug()) {
				MusicPlayService.sendAction(context, "music_action_start");
			}
		}
	}

}
