/*
 * Lists the saved playlists in a drag-sort list through PlaylistAdapter, which is given this
 * fragment. The playlists are fetched from MusicDataManager on every onResume and reload. Drops
 * reorder the list and save it back with new sort values. Tapping a row opens MusicListFragment
 * for that playlist under "set". The back button returns through MainActivity, and the
 * main_info_search button opens NewPlaylistDialog with a null set.
 */
package com.prisario.music.activity.browse;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.prisario.music.activity.MainActivity;
import com.prisario.music.activity.base.BaseFragment;
import com.prisario.music.dialog.NewPlaylistDialog;
import com.prisario.music.entity.MusicSet;
import com.prisario.music.model.media.MusicDataManager;
import com.mobeta.android.dslv.DragSortListView;
import com.superdev.msica.R;

import java.util.List;

public final class PlaylistFragment extends BaseFragment implements
		OnClickListener, OnItemClickListener, DragSortListView.DropListener {
	/**
	 * Read from resources in onCreateView each time the view is built.
	 */
	String songCountSuffix;
	private PlaylistAdapter adapter;
	LayoutInflater inflater;
	/**
	 * Null from onCreateView until the first reloadPlaylists, which onResume runs.
	 */
	List playlists;
	private DragSortListView listView;

	@Override
	public final void reload() {
		this.reloadPlaylists();
	}

	@Override
	public final void drop(int from, int to) {
		// The dragged entry is moved, the ones between shift by one; then every sort value is
		// rewritten 1..n, e.g. three lists get 1, 2, 3, and saved.
		this.playlists.add(to, this.playlists.remove(from));
		for (int i = 0; i < this.playlists.size(); ++i) {
			((MusicSet) this.playlists.get(i)).setSort(i + 1);
		}

		// The whole list is saved, not just the moved entry, because every sort value may have
		// changed.
		MusicDataManager.getInstance().savePlaylists(this.playlists);
		// The drag-sort list leaves the redraw to its drop listener.
		onDataChanged();
	}

	@Override
	public final void onDataChanged() {
		// The adapter is null before onCreateView, so data changes arriving earlier are ignored.
		if (this.adapter != null) {
			this.adapter.notifyDataSetChanged();
		}
	}

	public final void reloadPlaylists() {
		this.playlists = MusicDataManager.getInstance().getPlaylists();
		Log.i("FragmentPlayList", this.playlists.toString());
		this.adapter.notifyDataSetChanged();
	}

	@Override
	public final void onClick(View v) {
		switch (v.getId()) {
		case R.id.main_info_back:
			((MainActivity) this.activity).goBack();
			break;
		case R.id.main_info_search:
			// The header's search button is reused here to create a playlist, and it passes no
			// existing set.
			NewPlaylistDialog.newInstance((MusicSet) null).show(
					this.getChildFragmentManager(), null);

			break;
		}
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		this.inflater = inflater;
		this.songCountSuffix = this.getString(R.string.des_all_music);
		View view = inflater.inflate(R.layout.main_fragment_playlist, null);

		view.findViewById(R.id.main_info_back).setOnClickListener(this);
		view.findViewById(R.id.main_info_search).setOnClickListener(this);

		this.listView = (DragSortListView) view.findViewById(
				R.id.main_fragment_playlist_listview);
		this.listView.setDropListener(this);
		// Cleared here and filled by onResume once the view exists.
		this.playlists = null;
		this.adapter = new PlaylistAdapter(this);

		this.listView.setAdapter(this.adapter);
		this.listView.setOnItemClickListener(this);

		return view;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Bundle bundle = new Bundle();

		com.lb.library.LogUtil.log("FragmentPlayList", "onItemClick");
		MusicListFragment fragment = new MusicListFragment();
		// The playlist comes from the adapter at the tapped position, so the list that opens is
		// the one shown in that row.
		bundle.putSerializable("set", this.adapter.getPlaylistAt(position));
		fragment.setArguments(bundle);
		((MainActivity) this.activity).showFragment(fragment);
	}

	@Override
	public final void onResume() {
		super.onResume();
		// Fetches again on every return, so playlists created or changed elsewhere appear.
		this.reloadPlaylists();
	}
}
