/*
 * Maps media-key broadcasts to the service's action strings and starts MusicPlayService with them.
 * Other intents, key releases and unlisted keys do nothing.
 */
package com.prisario.music.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;

/**
 * Turns media keys (headset button, lock-screen controls) into MusicPlayService actions; only the
 * key press counts, not the release.
 */
public final class MediaButtonReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if (!Intent.ACTION_MEDIA_BUTTON.equals(intent.getAction())) {
			return;
		}
		KeyEvent event = (KeyEvent) intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
		if (event == null || event.getAction() != KeyEvent.ACTION_DOWN) {
			return;
		}
		String action;
		switch (event.getKeyCode()) {
		case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
		// The headset hook, the one button on wired headsets, toggles like play/pause.
		case KeyEvent.KEYCODE_HEADSETHOOK:
			action = "music_action_play_pause";
			break;
		case KeyEvent.KEYCODE_MEDIA_PLAY:
			action = "music_action_start";
			break;
		case KeyEvent.KEYCODE_MEDIA_PAUSE:
			action = "music_action_pause";
			break;
		case KeyEvent.KEYCODE_MEDIA_NEXT:
			action = "music_action_next";
			break;
		case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
			action = "music_action_previous";
			break;
		case KeyEvent.KEYCODE_MEDIA_STOP:
			action = "music_action_stop";
			break;
		default:
			return;
		}
		// startService also creates the service if it is not running.
		MusicPlayService.sendAction(context, action);
	}
}
