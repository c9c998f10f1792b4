/*
 * A Runnable that saves the list fragment's current songs order under its set id, reading both
 * fields when it runs.
 */
package com.prisario.music.activity.browse;

import com.prisario.music.model.media.MusicDataManager;

final class SaveOrderTask implements Runnable {
	final MusicListFragment fragment;

	SaveOrderTask(MusicListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void run() {
		MusicDataManager.getInstance().saveMusicOrder(fragment.songs, fragment.set.getId());
	}
}
