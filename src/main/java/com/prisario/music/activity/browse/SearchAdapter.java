/*
 * Binds the search results in SearchFragment's filteredSongs to rows with art, title, artist and a
 * menu button. The fragment clears and refills that same list in place and then calls
 * notifyDataSetChanged, so the adapter always reads its current content.
 */
package com.prisario.music.activity.browse;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.prisario.music.entity.Music;
import com.prisario.music.model.albumart.AlbumArtLoader;
import com.superdev.msica.R;

final class SearchAdapter extends BaseAdapter {
	final SearchFragment owner;

	SearchAdapter(SearchFragment fragment) {
		super();
		this.owner = fragment;
	}

	@Override
	public int getCount() {
		// A null list gives an empty list instead of a crash.
		return owner.filteredSongs != null ? owner.filteredSongs.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return getSongAt(position);
	}

	public Music getSongAt(int position) {
		return (Music) owner.filteredSongs.get(position);
	}
	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SearchViewHolder viewHolder;
		if (convertView == null) {
			convertView = owner.inflater.inflate(R.layout.main_fragment_localmusic_list_item, null);
			viewHolder = new SearchViewHolder(this);
			viewHolder.image = (ImageView) convertView.findViewById(R.id.music_item_image);
			viewHolder.menu = convertView.findViewById(R.id.music_item_menu);
			viewHolder.title = (TextView) convertView.findViewById(R.id.music_item_title);
			viewHolder.extra = (TextView) convertView.findViewById(R.id.music_item_extra);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (SearchViewHolder) convertView.getTag();
		}
		Music music = getSongAt(position);
		AlbumArtLoader.showAlbumArt(viewHolder.image, music);
		viewHolder.title.setText(music.getName());
		viewHolder.extra.setText(music.getArtist());
		// A new listener at each bind captures this row's song, so a recycled row opens the right
		// song's menu.
		viewHolder.menu.setOnClickListener(new SearchMenuClickListener(this, music));
		return convertView;
	}
}
