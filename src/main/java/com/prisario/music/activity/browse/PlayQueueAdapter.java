/*
 * Lists the play queue's songs for PlayQueueFragment, reading both the list and the current index
 * from the fragment's queue. Each row shows title and artist, hides the time, tints the current
 * row and gives its menu button a SongMenuClickListener for that song. refresh fetches the list
 * again before redrawing, while a plain notifyDataSetChanged only redraws rows and the highlight.
 */
package com.prisario.music.activity.browse;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.prisario.music.entity.Music;
import com.superdev.msica.R;

import java.util.ArrayList;

final class PlayQueueAdapter extends BaseAdapter{
	final PlayQueueFragment owner;
	
	private int normalColor = Color.TRANSPARENT;
	/**
	 * ARGB with alpha 0x40, so the highlight is about a quarter opaque over the row.
	 */
	private int highlightColor = 0x402bcacd;

	private ArrayList songs;

	public PlayQueueAdapter(PlayQueueFragment owner) {
		this.owner=owner;
		// The fragment's queue must already be set here, which is why PlayQueueFragment assigns it
		// before creating this adapter.
		this.songs = owner.queue.getSongList();
	}

	private Music getSong(int playListIndex) {
		return (Music) songs.get(playListIndex);
	}

	public final void refresh() {
		this.songs = owner.queue
				.getSongList();
		notifyDataSetChanged();
	}

	@Override
	public final int getCount() {
		return songs != null ? songs.size() : 0;
	}

	@Override
	public final Object getItem(int position) {
		return this.getSong(position);
	}

	/**
	 * Ids are plain positions, so a song's id changes when it moves in the queue.
	 */
	@Override
	public final long getItemId(int index) {
		return index;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// Rows are recycled. A view is inflated and its child views cached in a ViewHolder only
		// when no old view is offered.
		if (convertView == null) {
			convertView = owner.inflater.inflate(R.layout.music_play_fragment_list_item, null);
			viewHolder = new ViewHolder(this);
			viewHolder.titleView = (TextView) convertView.findViewById(R.id.music_item_title);
			viewHolder.extraView = (TextView) convertView.findViewById(R.id.music_item_extra);
			viewHolder.timeView = (TextView) convertView.findViewById(R.id.music_item_time);
			viewHolder.menuView = convertView.findViewById(R.id.music_item_menu);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// The highlight compares the queue's current index with the row position, so both must
		// follow the same order.
		if (owner.queue.getCurrentIndex()== position) {
			convertView.setBackgroundColor(this.highlightColor);
		} else {
			convertView.setBackgroundColor(this.normalColor);
		}
		
		Music song = this.getSong(position);
		viewHolder.titleView.setText(song.getName());
		viewHolder.extraView.setText(song.getArtist());
		viewHolder.timeView.setVisibility(View.GONE);

		// A new listener is made on every bind, so a recycled row's button acts on the song that
		// row now shows.
		viewHolder.menuView.setOnClickListener(new SongMenuClickListener(this, song));
		
		return convertView;
	}
}
