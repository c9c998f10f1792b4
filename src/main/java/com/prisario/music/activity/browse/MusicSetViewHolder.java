package com.prisario.music.activity.browse;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Caches the child views of one song row and is stored as that row's tag, so MusicSetAdapter can
 * bind a recycled row without repeating its findViewById calls.
 */
final class MusicSetViewHolder {
	ImageView image;
	TextView time;
	TextView title;
	TextView extra;
	View menu;

	MusicSetViewHolder(MusicSetAdapter adapter) {
		owner = adapter;
	}

	final MusicSetAdapter owner;
}
