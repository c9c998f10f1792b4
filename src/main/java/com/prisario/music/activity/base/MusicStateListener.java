package com.prisario.music.activity.base;

import com.prisario.music.entity.Music;

/**
 * What the play service tells the screens; listeners sit in MyApplication.musicStateListeners.
 */
public interface MusicStateListener {

	/**
	 * BaseFragment turns this into reload() and onMusicChanged into onSongChanged. Other
	 * implementers get no such bridge.
	 */
	void onMusicListChanged();

	void onMusicChanged(Music music);

	void onPlayStateChanged();

	void onPlaybackStopped();

	void onDurationChanged(int duration);

	void onBufferingChanged(boolean buffering);

	void onPlayModeChanged();
}
