/*
 * Opens a MusicMenuDialog for one queue song when its row's menu button is clicked. The dialog
 * uses the child fragment manager of the PlayQueueFragment that owns the adapter, so it belongs to
 * that fragment.
 */
package com.prisario.music.activity.browse;

import android.view.View;
import android.view.View.OnClickListener;

import com.prisario.music.dialog.MusicMenuDialog;
import com.prisario.music.entity.Music;

final class SongMenuClickListener implements OnClickListener {
	final PlayQueueAdapter adapter;
	private final Music song;

	SongMenuClickListener(PlayQueueAdapter adapter, Music song) {
		this.adapter= adapter;
		this.song = song;

	}

	@Override
	public final void onClick(View v) {
		MusicMenuDialog.newInstance(this.song)
				.show(this.adapter.owner.getChildFragmentManager(), null);
	}
}
