/*
 * Opens the set menu dialog for the one set captured when the cell was bound. The dialog is shown
 * through the grid fragment's child fragment manager, so it belongs to that fragment.
 */
package com.prisario.music.activity.browse;

import android.view.View;

import com.prisario.music.dialog.MusicMenuDialog3;
import com.prisario.music.entity.MusicSet;

final class ArtistItemClickListener implements View.OnClickListener {
	private final MusicSet set;
	final ArtistAdapter adapter;

	ArtistItemClickListener(ArtistAdapter adapter, MusicSet set) {
		this.adapter = adapter;
		this.set = set;
	}

	@Override
	public final void onClick(View v) {
		MusicMenuDialog3.newInstance(set).show(adapter.fragment.getChildFragmentManager(), null);
	}
}
