/*
 * Opens the playlist menu dialog for one row's set in the PlaylistFragment's child fragment
 * manager. PlaylistAdapter attaches one to the menu button of every row except id 1.
 */
package com.prisario.music.activity.browse;

import android.view.View;

import com.prisario.music.dialog.MusicMenuDialog3;
import com.prisario.music.entity.MusicSet;

final class PlaylistItemClickListener implements View.OnClickListener {

	private final MusicSet set;

	PlaylistItemClickListener(PlaylistAdapter adapter, MusicSet set) {
		owner = adapter;
		this.set = set;
	}

	@Override
	public void onClick(View v) {
		MusicMenuDialog3.newInstance(set).show(owner.owner.getChildFragmentManager(), null);
	}

	final PlaylistAdapter owner;
}
