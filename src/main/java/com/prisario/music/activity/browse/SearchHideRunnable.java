/*
 * Given to the search box as its hide action; running it leaves the search screen through the
 * activity's goBack.
 */
package com.prisario.music.activity.browse;

import com.prisario.music.activity.MainActivity;

final class SearchHideRunnable implements Runnable {
	SearchHideRunnable(SearchFragment fragment) {
		super();
		this.owner = fragment;
	}

	final SearchFragment owner;

	@Override
	public void run() {
		((MainActivity) owner.activity).goBack();
	}

}
