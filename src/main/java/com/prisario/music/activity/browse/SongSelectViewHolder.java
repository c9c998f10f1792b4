package com.prisario.music.activity.browse;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Caches one selectable row's views: art, check box, title and artist.
 */
final class SongSelectViewHolder {
	ImageView image;
	CheckBox checkBox;
	TextView title;
	TextView extra;
	/**
	 * The adapter that made this row, fixed for the holder's life.
	 */
	final SongSelectAdapter owner;

	SongSelectViewHolder(SongSelectAdapter adapter) {
		owner = adapter;
	}
}
