/*
 * Runs updateCounts on the MainFragment it was built with, the same action UpdateRunnable
 * performs.
 */
package com.prisario.music.activity.browse;

final class RefreshRunnable implements Runnable {
	final MainFragment fragment;

	RefreshRunnable(MainFragment fragment) {
		this.fragment =fragment;
	}

	@Override
	public final void run() {
		fragment.updateCounts();
	}
}
