/*
 * After the sort menu changes the order, reloads the fragment's songs, refreshes the rows and the
 * empty state, and asks the play service to refresh its list.
 */
package com.prisario.music.activity.browse;

import com.prisario.music.model.media.MusicDataManager;
import com.prisario.music.service.MusicPlayService;
import com.prisario.music.view.SortListener;

final class SortActionListener implements SortListener {
	final MusicListFragment fragment;

	SortActionListener(MusicListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onSortChanged() {
		fragment.songs = MusicDataManager.getInstance().getMusicList(fragment.set);
		fragment.adapter.notifyDataSetChanged();
		fragment.setEmptyState(fragment.adapter.isEmpty());
		MusicPlayService.refreshList(fragment.activity);
	}
}
