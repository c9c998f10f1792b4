/*
 * Shows the play queue in a drag-sort list through PlayQueueAdapter. Taps and drops go to
 * MusicPlayService as playAt and moveSong. The list is fetched again on reload and onDataChanged,
 * but only redrawn on onSongChanged, where just the highlighted row changes.
 */
package com.prisario.music.activity.browse;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.prisario.music.activity.base.BaseFragment;
import com.prisario.music.entity.Music;
import com.prisario.music.model.playback.MusicQueue;
import com.prisario.music.service.MusicPlayService;
import com.mobeta.android.dslv.DragSortListView;
import com.superdev.msica.R;

public final class PlayQueueFragment extends BaseFragment implements
		OnItemClickListener, DragSortListView.DropListener {
	private PlayQueueAdapter adapter;
	private DragSortListView listView;
	LayoutInflater inflater;
	
	/**
	 * Assigned in onCreateView before the adapter is created, because the adapter reads it in its
	 * constructor.
	 */
	MusicQueue queue;

	@Override
	public final void reload() {
		this.adapter.refresh();
	}

	@Override
	public final void drop(int from, int to) {
		// Only the service is told of the move. The adapter's list is left as it is until a later
		// refresh.
		MusicPlayService.moveSong(this.activity, from, to);
	}

	@Override
	public final void onSongChanged(Music song) {
		this.adapter.notifyDataSetChanged();
	}

	@Override
	public final void onDataChanged() {
		this.adapter.refresh();
	}

	@Override
	public final View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		this.inflater = inflater;
		this.queue = this.getQueue();
		View v = inflater.inflate(R.layout.music_play_list, null);

		this.listView = (DragSortListView) v
				.findViewById(R.id.playlist_draglistview);
		this.adapter = new PlayQueueAdapter(this);
		this.listView.setAdapter(this.adapter);
		
		// The empty layout takes the list's place while the queue has no songs.
		this.listView.setEmptyView(v.findViewById(R.id.music_empty_layout));
		this.listView.setDropListener(this);
		this.listView.setOnItemClickListener(this);

		return v;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The row position is passed straight through as the queue index, since the adapter lists
		// the queue in its own order.
		MusicPlayService.playAt(PlayQueueFragment.this.activity, position);
	}
}
