/*
 * Callbacks MusicQueue uses when its current song or its list changes.
 */
package com.prisario.music.model.playback;

import com.prisario.music.entity.Music;

public interface QueueListener {

	void onSongChanged(Music song);

	void onQueueChanged();

}
