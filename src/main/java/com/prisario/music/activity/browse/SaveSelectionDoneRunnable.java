/*
 * Posted by SaveSelectionThread to the fragment's handler once saving ends. It calls the
 * fragment's onSongsSaved and then leaves the screen through goBack.
 */
package com.prisario.music.activity.browse;

import com.prisario.music.activity.MainActivity;

final class SaveSelectionDoneRunnable implements Runnable {

	SaveSelectionDoneRunnable(SaveSelectionThread fragment) {
		super();
		this.task = fragment;
	}

	final SaveSelectionThread task;

	@Override
	public void run() {
		task.owner.onSongsSaved();
		((MainActivity) task.owner.activity).goBack();
	}

}
