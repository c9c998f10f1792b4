/*
 * After the sort menu changes the order, fetches the set's songs into the fragment again, redraws
 * the list and tells the play service to refresh its list.
 */
package com.prisario.music.activity.browse;

import com.prisario.music.model.media.MusicDataManager;
import com.prisario.music.service.MusicPlayService;
import com.prisario.music.view.SortListener;

final class MusicSetSortListener implements SortListener {
	final MusicSetFragment owner;

	MusicSetSortListener(MusicSetFragment fragment) {
		super();
		this.owner = fragment;
	}

	@Override
	public void onSortChanged() {
		owner.songs = MusicDataManager.getInstance().getMusicList(owner.set);
		owner.songAdapter.notifyDataSetChanged();
		MusicPlayService.refreshList(owner.activity);
	}

}
