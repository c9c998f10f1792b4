/*
 * Writes a row's tick into selectFlags at the position captured when the row was bound, then has
 * the fragment recompute its select-all state, so each toggle updates both.
 */
package com.prisario.music.activity.browse;

import android.widget.CompoundButton;

final class SongSelectCheckListener implements CompoundButton.OnCheckedChangeListener {

	SongSelectCheckListener(SongSelectAdapter adapter, int position) {
		super();
		this.owner = adapter;
		this.position = position;
	}

	private final int position;

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		owner.owner.selectFlags[position] = isChecked;
		owner.owner.updateSelectAllState();
	}

	final SongSelectAdapter owner;
}
