/*
 * Caches the child views of one artist grid cell, so ArtistAdapter looks them up only once per
 * inflated cell.
 */
package com.prisario.music.activity.browse;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

final class ArtistViewHolder {
	ImageView imageView;
	View menuButton;
	TextView titleView, extraView;
	final ArtistAdapter adapter;

	ArtistViewHolder(ArtistAdapter adapter) {
		this.adapter = adapter;
	}
}
