/*
 * Opens the song menu dialog for one search result, passing the song and the search fragment's
 * set, and shows it in the fragment's child fragment manager. SearchAdapter attaches a new one at
 * each bind.
 */
package com.prisario.music.activity.browse;

import android.view.View;

import com.prisario.music.dialog.MusicMenuDialog2;
import com.prisario.music.entity.Music;

final class SearchMenuClickListener implements View.OnClickListener {

	private final Music song;

	SearchMenuClickListener(SearchAdapter adapter, Music song) {
		this.owner = adapter;
		this.song = song;
	}

	@Override
	public void onClick(View v) {
		MusicMenuDialog2.newInstance(song, owner.owner.set).show(owner.owner.getChildFragmentManager(), null);
	}

	final SearchAdapter owner;
}
