/*
 * Caches the child views of one set list row, filled once at inflation and stored as the row's
 * tag.
 */
package com.prisario.music.activity.browse;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

final class SetViewHolder {
	ImageView imageView;
	View menuButton;
	TextView titleView, subtitleView, extraView;
	final SetListAdapter adapter;

	SetViewHolder(SetListAdapter adapter) {
		this.adapter = adapter;
	}
}
