/*
 * Binds the owning PlaylistFragment's playlists to draggable rows, each showing art, name, song
 * count and a menu button. The data is read from the fragment's playlists field on every call, so
 * the fragment must notify the adapter after changing that list.
 */
package com.prisario.music.activity.browse;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.prisario.music.entity.MusicSet;
import com.prisario.music.model.albumart.AlbumArtLoader;
import com.superdev.msica.R;

/**
 * 歌单列表适配器
 */
final class PlaylistAdapter extends BaseAdapter {

	PlaylistAdapter(PlaylistFragment owner) {
		this.owner = owner;
	}

	@Override
	public int getCount() {
		// A null list gives an empty list instead of a crash.
		return owner.playlists != null ? owner.playlists.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return getPlaylistAt(position);
	}

	public MusicSet getPlaylistAt(int position) {
		return (MusicSet) owner.playlists.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PlaylistViewHolder viewHolder;
		if (convertView == null) {
			convertView = owner.inflater.inflate(R.layout.main_fragment_playlist_drag_item, null);
			viewHolder = new PlaylistViewHolder(this);
			viewHolder.image = (ImageView) convertView.findViewById(R.id.music_item_image);
			viewHolder.menu = convertView.findViewById(R.id.music_item_menu);
			viewHolder.title = (TextView) convertView.findViewById(R.id.music_item_title);
			viewHolder.extra = (TextView) convertView.findViewById(R.id.music_item_extra);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (PlaylistViewHolder) convertView.getTag();
		}

		MusicSet musicSet = getPlaylistAt(position);
		// The set with id 1 always shows a fixed drawable. Other sets go through the art loader,
		// with main_list_simple passed in.
		if (musicSet.getId() == 1) {
			viewHolder.image.setImageResource(R.drawable.main_favourate_simple);
		} else {
			AlbumArtLoader.showPlaylistArt(viewHolder.image, musicSet, R.drawable.main_list_simple);
		}

		viewHolder.title.setText(musicSet.getName());
		// The count is followed by the owner's suffix, e.g. "12 songs".
		viewHolder.extra.setText(musicSet.getMusicCount() + " " + owner.songCountSuffix);

		// The set with id 1 gets no menu. Both branches set the visibility because rows are
		// recycled, and a reused row would otherwise keep the other state.
		if (musicSet.getId() == 1) {
			viewHolder.menu.setVisibility(View.GONE);
		} else {
			viewHolder.menu.setVisibility(View.VISIBLE);
			// A fresh listener captures this row's set.
			viewHolder.menu.setOnClickListener(new PlaylistItemClickListener(this, musicSet));
		}
		return convertView;
	}

	final PlaylistFragment owner;
}
