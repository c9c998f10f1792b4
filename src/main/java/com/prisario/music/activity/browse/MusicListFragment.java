/*
 * Shows the songs of the one MusicSet passed in the "set" argument, with drag-to-reorder for sets
 * whose id is positive. songs is the shared list read by DragMusicAdapter, SaveOrderTask and
 * SortActionListener; each reload replaces it and then notifies the adapter. When this set is the
 * one the play queue is playing, the current song's row is highlighted through highlightItem.
 * After a drop or a data change, the order is written back on saveExecutor. Code after
 * onCreateView dereferences set without checking it, so the argument is expected to hold a set.
 */
package com.prisario.music.activity.browse;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.prisario.music.activity.MainActivity;
import com.prisario.music.activity.base.BaseFragment;
import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.entity.Music;
import com.prisario.music.entity.MusicSet;
import com.prisario.music.model.media.MusicDataManager;
import com.prisario.music.model.playback.MusicQueue;
import com.prisario.music.service.MusicPlayService;
import com.prisario.music.view.SortMenu;
import com.lb.library.image.AsyncExecutor;
import com.mobeta.android.dslv.DragSortListView;
import com.superdev.msica.R;

import java.util.List;

public final class MusicListFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener, DragSortListView.DropListener {
	MusicSet set;
	int defaultColor;
	int selectedColor;
	List songs;
	private AsyncExecutor saveExecutor;
	DragMusicAdapter adapter;
	private MusicQueue queue;
	boolean isPlayingSet;
	LayoutInflater inflater;
	private DragSortListView listView;
	private View emptyView, localModeLayout;

	/**
	 * Changes the selection and repaints only the rows on screen, turning list positions into
	 * child indexes by subtracting the first visible position. For example, with the first visible
	 * position at 10 and 8 children, old index 12 maps to child 2 and is cleared. New index 25
	 * maps to 15, which is out of range, so getView paints it when it scrolls in. An index of -1
	 * always gives a negative child index and is skipped.
	 */
	private void highlightItem(int index) {
		int oldIndex = adapter.selectedIndex;
		adapter.setSelectedIndex(index);
		int endIndex = listView.getChildCount();

		int startIndex = oldIndex - listView.getFirstVisiblePosition();
		if (startIndex >= 0 && startIndex < endIndex) {
			listView.getChildAt(startIndex).findViewById(R.id.drag_handle).setBackgroundColor(defaultColor);
		}

		startIndex = index - listView.getFirstVisiblePosition();
		if (startIndex >= 0 && startIndex < endIndex) {
			listView.getChildAt(startIndex).findViewById(R.id.drag_handle).setBackgroundColor(selectedColor);
		}
	}

	void setEmptyState(boolean isEmpty) {
		emptyView.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
		localModeLayout.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
	}

	@Override
	public final void reload() {
		// Compares set ids to decide whether this list is the one being played, whereas
		// onCreateView compares the set with equals.
		isPlayingSet = queue.getPlaylist().getId() == set.getId();
		songs = MusicDataManager.getInstance().getMusicList(set);
		// The current song is highlighted against the freshly loaded list before the notify, so
		// getView sees the new selectedIndex.
		onSongChanged(queue.getCurrentSong());
		adapter.notifyDataSetChanged();
		setEmptyState(adapter.isEmpty());
	}

	@Override
	public final void onSongChanged(Music music) {
		if (isPlayingSet) {
			highlightItem(songs.indexOf(music));
		}
	}

	@Override
	public final void drop(int fromPos, int toPos) {
		// Only the backing list is changed here, the dragged song moved; the redraw and the save
		// happen in onDataChanged.
		if (songs != null) {
			// remove returns the moved song, so one statement moves it. For example, moving from 1
			// to 3 in [a,b,c,d] gives [a,c,d,b].
			songs.add(toPos, songs.remove(fromPos));
		}
		onDataChanged();
	}

	@Override
	public final void onDataChanged() {
		if (adapter != null) {
			if (isPlayingSet) {
				// The drag may have moved the current song, so its index is looked up again in the
				// reordered list.
				highlightItem(songs.indexOf(getQueue().getCurrentSong()));
			}
			adapter.notifyDataSetChanged();
		}
		// The save is queued even when the adapter is null. SaveOrderTask reads songs and set when
		// it runs, not when it is queued.
		saveExecutor.execute(new SaveOrderTask(this));
	}

	@Override
	public final void onClick(View v) {
		switch (v.getId()) {
		case R.id.main_info_back:// 返回
			((MainActivity) activity).goBack();
			break;
		case R.id.main_info_search:
			if (set.getId() > 0) {
				AddToPlaylistFragment addFragment = new AddToPlaylistFragment();
				Bundle bundle = new Bundle();
				bundle.putSerializable("set", set);
				addFragment.setArguments(bundle);
				((MainActivity) activity).showFragment(addFragment);
			}
			break;
		case R.id.main_info_sort:
			SortMenu.show(activity, v, new SortActionListener(this));
			break;
		case R.id.local_mode_layout:
			if (!isPlayingSet) {
				// If another list is playing, playback switches to this set first. The action that
				// follows is sent in both cases.
				MusicPlayService.play(activity, set, null);
			}
			MusicPlayService.sendAction(activity, "music_action_next_with_random");
			break;

		}
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// One executor per fragment is created here, before onCreateView, since onDataChanged and
		// drop use it.
		saveExecutor = new AsyncExecutor();
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Bundle bundle = getArguments();
		if (bundle != null) {
			set = (MusicSet) bundle.getSerializable("set");
		}
		this.inflater = inflater;
		// This is computed before the queue field is assigned, so it reaches the queue through the
		// application's play manager directly.
		isPlayingSet = set != null && set.equals(((MyApplication) activity.getApplication()).playManager.getQueue().getPlaylist());
		selectedColor = getResources().getColor(R.color.music_list_item_selected);
		// 0 is a fully transparent colour, so unselected rows show whatever lies behind them.
		defaultColor = 0;
		
		View view = inflater.inflate(R.layout.main_fragment_music, null);
		queue = ((MyApplication) activity.getApplication()).playManager.getQueue();

		localModeLayout = view.findViewById(R.id.local_mode_layout);
		localModeLayout.setOnClickListener(this);

		emptyView = view.findViewById(R.id.music_empty_layout);
		listView = (DragSortListView) view.findViewById(R.id.music_list);
		// Only sets with a positive id can be reordered; DragMusicAdapter applies the same rule to
		// the drag handle's visibility.
		listView.setDragEnabled(set.getId() > 0);
		listView.setDropListener(this);
		adapter = new DragMusicAdapter(this);
		// set 1 is loaded in onResume instead
		if (set.getId() != 1) {
			// songs is filled before setAdapter, so the first layout already shows the songs.
			songs = MusicDataManager.getInstance().getMusicList(set);
			setEmptyState(adapter.isEmpty());
		}
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);

		((TextView) view.findViewById(R.id.main_info_title)).setText(set.getName());
		view.findViewById(R.id.main_info_back).setOnClickListener(this);

		ImageView addButton = (ImageView) view.findViewById(R.id.main_info_search);
		if (set.getId() > 0) {
			addButton.setVisibility(View.VISIBLE);
			addButton.setImageResource(R.drawable.playlist_add_music);
		} else {
			addButton.setVisibility(View.GONE);
		}
		addButton.setOnClickListener(this);

		View sortView = view.findViewById(R.id.main_info_sort);
		// The sort button is hidden for positive ids, whose order comes from dragging, and for -2.
		if (set.getId() > 0 || set.getId() == -2) {
			sortView.setVisibility(View.GONE);
		} else {
			sortView.setVisibility(View.VISIBLE);
			sortView.setOnClickListener(this);
		}
		return view;
	}

	@Override
	public final void onItemClick(AdapterView parent, View view, int position, long id) {
		// Plays the whole set, starting from the tapped song.
		MusicPlayService.play(activity, set, adapter.getSong(position));
	}

	@Override
	public final void onResume() {
		// Set 1 is reloaded on every resume, so changes made while the screen was away appear on
		// return.
		if (set.getId() == 1) {
			songs = MusicDataManager.getInstance().getMusicList(set);
			adapter.notifyDataSetChanged();
			setEmptyState(adapter.isEmpty());
		} 
		super.onResume();
	}
}
