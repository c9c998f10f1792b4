/*
 * Runs updateCounts on the MainFragment it was built with, the same action RefreshRunnable
 * performs.
 */
package com.prisario.music.activity.browse;

final class UpdateRunnable implements Runnable {
	final MainFragment fragment;

	UpdateRunnable(MainFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void run() {
		fragment.updateCounts();
	}
}
