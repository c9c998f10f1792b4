/*
 * Holds one playlist row's child views as the row's tag, so PlaylistAdapter can rebind a recycled
 * row without looking them up again.
 */
package com.prisario.music.activity.browse;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

final class PlaylistViewHolder {
	ImageView image;
	TextView title;
	TextView extra;
	View menu;

	PlaylistViewHolder(PlaylistAdapter adapter) {
		owner = adapter;
	}

	final PlaylistAdapter owner;
}
