/*
 * Callbacks through which MusicPlayer reports progress, load failures and play-state changes.
 */
package com.prisario.music.model.playback;

import com.prisario.music.entity.Music;

public interface PlayerListener {

	void onProgress(int position);

	void onSongError(Music song);

	void onPlayStateChanged(boolean playing);

}
