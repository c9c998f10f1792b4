/*
 * Binds the songs of a MusicSetFragment to list rows and marks the row of the song now playing.
 * The row count and the data come straight from the fragment's songs field, so after the fragment
 * replaces that list it must call notifyDataSetChanged. The fragment's onSongChanged pushes the
 * playing position in through setSelectedPosition.
 */
package com.prisario.music.activity.browse;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.prisario.music.entity.Music;
import com.prisario.music.model.albumart.AlbumArtLoader;
import com.lb.library.TimeUtil;
import com.superdev.msica.R;

final class MusicSetAdapter extends BaseAdapter {
	MusicSetAdapter(MusicSetFragment fragment) {
		super();
		this.owner = fragment;
	}

	final MusicSetFragment owner;
	/**
	 * Holds the index within songs of the song now playing, or -1 when no row is marked.
	 */
	public int selectedPosition = -1;

	public void setSelectedPosition(int selectedPosition) {
		this.selectedPosition = selectedPosition;
	}

	@Override
	public int getCount() {
		// A null list gives an empty list instead of a crash.
		return owner.songs != null ? owner.songs.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return getSongAt(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public Music getSongAt(int position) {
		// The cast is needed because songs is a raw List.
		return (Music) owner.songs.get(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MusicSetViewHolder viewHolder;
		if (convertView == null) {
			convertView = owner.inflater.inflate(R.layout.main_fragment_artist_music_list_item, null);
			viewHolder = new MusicSetViewHolder(this);
			viewHolder.image = (ImageView) convertView.findViewById(R.id.music_item_image);
			viewHolder.time = (TextView) convertView.findViewById(R.id.music_item_time);
			viewHolder.menu = convertView.findViewById(R.id.music_item_menu);
			viewHolder.title = (TextView) convertView.findViewById(R.id.music_item_title);
			viewHolder.extra = (TextView) convertView.findViewById(R.id.music_item_extra);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (MusicSetViewHolder) convertView.getTag();
		}
		Music music = getSongAt(position);
		AlbumArtLoader.showAlbumArt(viewHolder.image, music);
		viewHolder.title.setText(music.getName());
		viewHolder.extra.setText(music.getArtist());
		viewHolder.time.setText(TimeUtil.formatTime(music.getDuration()));
		// The colour is set on every bind because rows are recycled. A reused view would otherwise
		// keep another row's highlight, and the highlight only applies while this set is the one
		// playing.
		convertView.setBackgroundColor(owner.isCurrentSet && selectedPosition == position ? owner.highlightColor
				: owner.normalColor);
		// Each bind makes a new listener that captures this row's song, so a recycled row's menu
		// never opens the song it showed before.
		viewHolder.menu.setOnClickListener(new MusicSetMenuClickListener(this, music));
		return convertView;
	}
}
