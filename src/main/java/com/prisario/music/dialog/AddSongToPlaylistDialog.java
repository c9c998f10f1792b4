package com.prisario.music.dialog;

import com.prisario.music.activity.base.BaseDialogFragment;
import com.prisario.music.entity.Music;
import com.prisario.music.entity.MusicSet;

/** SKELETON: to be written. */
public final class AddSongToPlaylistDialog extends BaseDialogFragment {
	public static AddSongToPlaylistDialog newInstance(Music music) { return new AddSongToPlaylistDialog(); }
	public static AddSongToPlaylistDialog newInstance(MusicSet set) { return new AddSongToPlaylistDialog(); }
	public void onPlaylistCreated(int playlistId) { }
}
