/*
 * As a Thread, collects the songs ticked on the add-to-playlist screen, drops those already in the
 * set, and adds the rest to the playlist through MusicDataManager. It then hands the finishing
 * step back through the fragment's handler.
 */
package com.prisario.music.activity.browse;

import com.prisario.music.entity.Music;
import com.prisario.music.model.media.MusicDataManager;
import com.prisario.music.service.MusicPlayService;

import java.util.ArrayList;
import java.util.List;

final class SaveSelectionThread extends Thread {

	SaveSelectionThread(AddToPlaylistFragment fragment) {
		owner = fragment;
	}

	@Override
	public void run() {
		List added = new ArrayList();
		// selectFlags and allSongs must share length and order, as index i selects song i.
		for (int i = 0; i < owner.selectFlags.length; i++) {
			if (owner.selectFlags[i])
				added.add((Music) (owner.allSongs.get(i)));
		}
		// Removal relies on Music equality. For example, ticking 5 songs of which 2 are already in
		// the set adds 3; if all of them are already present, nothing is written.
		added.removeAll(owner.setSongs);
		if (!added.isEmpty()) {
			MusicDataManager.getInstance().addMusicToPlaylist(added, owner.musicSet.getId());
			MusicPlayService.refreshList(owner.activity);

			// id 为 1 的歌曲集即收藏列表
			if (owner.musicSet.getId() == 1) {
				// The service is told to update only when the added songs include the one now
				// playing.
				if (added.contains(owner.getCurrentMusic())) {
					MusicPlayService.sendAction(owner.activity, "opraton_action_update_music");
				}
			}
		}
		// Posted in every case, even when nothing was added, so the finishing step always runs on
		// the handler's thread.
		owner.handler.post(new SaveSelectionDoneRunnable(this));
	}

	final AddToPlaylistFragment owner;
}
