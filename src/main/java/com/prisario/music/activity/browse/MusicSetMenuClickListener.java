/*
 * Opens the song menu dialog for one row's song, passing the song and the fragment's set, and
 * shows it in the fragment's child fragment manager. MusicSetAdapter creates a new listener at
 * each bind.
 */
package com.prisario.music.activity.browse;

import android.view.View;

import com.prisario.music.dialog.MusicMenuDialog2;
import com.prisario.music.entity.Music;

final class MusicSetMenuClickListener implements View.OnClickListener {

	private final Music song;

	MusicSetMenuClickListener(MusicSetAdapter adapter, Music song) {
		this.owner = adapter;
		this.song = song;
	}

	@Override
	public void onClick(View v) {
		MusicMenuDialog2.newInstance(song, owner.owner.set).show(owner.owner.getChildFragmentManager(), null);
	}

	final MusicSetAdapter owner;
}
