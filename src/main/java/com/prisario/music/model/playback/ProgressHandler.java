/*
 * Ticks on the given looper. Each message passes the player's position to its PlayerListener and
 * schedules the next tick a second later, until MusicPlayer removes message 0.
 */
package com.prisario.music.model.playback;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

final class ProgressHandler extends Handler {

	final MusicPlayer player;

	ProgressHandler(MusicPlayer player, Looper looper) {
		super(looper);
		this.player = player;
	}

	@Override
	public final void handleMessage(Message msg) {
		if (player.playerListener != null)
			player.playerListener.onProgress(player.mediaPlayer
					.getCurrentPosition());
		player.progressHandler.sendEmptyMessageDelayed(0, 1000L);
	}
}
