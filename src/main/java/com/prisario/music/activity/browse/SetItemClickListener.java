/*
 * Opens the set menu dialog for the set captured when the row was bound, shown as a child of the
 * set list fragment.
 */
package com.prisario.music.activity.browse;

import android.view.View;

import com.prisario.music.dialog.MusicMenuDialog3;
import com.prisario.music.entity.MusicSet;

final class SetItemClickListener implements View.OnClickListener {
	private final MusicSet set;
	final SetListAdapter adapter;

	SetItemClickListener(SetListAdapter adapter, MusicSet set) {
		this.adapter = adapter;
		this.set = set;
	}

	@Override
	public final void onClick(View v) {
		MusicMenuDialog3.newInstance(set).show(adapter.fragment.getChildFragmentManager(), null);
	}
}
