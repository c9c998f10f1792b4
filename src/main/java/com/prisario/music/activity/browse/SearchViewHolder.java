/*
 * Holds one search row's child views as the row's tag, so SearchAdapter can reuse a recycled row
 * without new lookups.
 */
package com.prisario.music.activity.browse;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

final class SearchViewHolder {
	ImageView image;
	TextView title;
	TextView extra;
	View menu;

	SearchViewHolder(SearchAdapter adapter) {
		owner = adapter;
	}

	final SearchAdapter owner;
}
