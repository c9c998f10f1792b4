/*
 * A lazily created singleton around the system AudioManager, limited to the music stream: it
 * reads, sets and steps the volume, takes and drops audio focus, and registers remote control
 * clients and the app's MediaButtonReceiver. init(Context) fills both fields, so it has to run
 * before any other method. VolumeFader drives setVolume and getVolume during fades. MusicPlayer's
 * fades go through requestFocus and abandonFocus.
 */
package com.prisario.music.model.playback;

import android.content.ComponentName;
import android.content.Context;
import android.media.AudioManager;
import android.media.RemoteControlClient;

import com.prisario.music.service.MediaButtonReceiver;

public final class AudioController {

	private static AudioController instance;

	private AudioManager audioManager;
	private ComponentName mediaButtonComponent;

	private AudioController() {
	}

	public static AudioController getInstance() {
		if (instance == null) {
			instance = new AudioController();
		}
		return instance;
	}

	public final void setVolume(int volume) {
		// The flag keeps the change silent, which matters because VolumeFader calls this once per
		// fade step.
		audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
	}

	public final void init(Context context) {
		audioManager = ((AudioManager) context.getSystemService(Context.AUDIO_SERVICE));
		// Built once so that registerMediaButton and unregisterMediaButton name the same receiver
		// in this app's package.
		mediaButtonComponent = new ComponentName(context.getPackageName(), MediaButtonReceiver.class.getName());
	}

	public final void registerRemoteClient(RemoteControlClient remoteClient) {
		audioManager.registerRemoteControlClient(remoteClient);
	}

	public final void adjustVolume(boolean raise) {
		// Moves the music stream one step up or down and shows the system volume panel.
		audioManager.adjustSuggestedStreamVolume(raise ? AudioManager.ADJUST_RAISE : AudioManager.ADJUST_LOWER,
				AudioManager.STREAM_MUSIC, AudioManager.FLAG_SHOW_UI);
	}

	public final int getVolume() {
		return audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
	}

	public final void unregisterRemoteClient(RemoteControlClient remoteClient) {
		audioManager.unregisterRemoteControlClient(remoteClient);
	}

	public final void requestFocus() {
		// With a null listener, focus changes are not reported back, and abandonFocus releases
		// focus with the same null.
		audioManager.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
	}

	public final void abandonFocus() {
		audioManager.abandonAudioFocus(null);
	}

	public final void registerMediaButton() {
		audioManager.registerMediaButtonEventReceiver(mediaButtonComponent);
	}

	public final void unregisterMediaButton() {
		audioManager.unregisterMediaButtonEventReceiver(mediaButtonComponent);
	}
}
