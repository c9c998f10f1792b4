/*
 * Builds a list of music sets for the kind given by the setId argument, with a title from the
 * titleId argument. onCreateView loads sets from MusicDataManager before creating the
 * SetListAdapter. The adapter reads this fragment's sets, inflater, icon and suffix fields on each
 * bind. reload replaces sets and notifies the adapter, and tapping a row opens a MusicSetFragment
 * with that set.
 */
package com.prisario.music.activity.browse;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.prisario.music.activity.MainActivity;
import com.prisario.music.activity.base.BaseFragment;
import com.prisario.music.entity.MusicSet;
import com.prisario.music.model.media.MusicDataManager;
import com.superdev.msica.R;

import java.util.List;

/**
 * Lists the music sets of one kind, chosen by the "setId" argument, and opens a set's sets on
 * tap.
 */
public final class SetListFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener {
	/**
	 * This stays 0 when the fragment has no arguments, and the list is then loaded for set id 0.
	 */
	int setId;
	List sets;
	private SetListAdapter adapter;
	private ListView listView;
	private int titleId;
	/**
	 * Resolved from setId once per view creation and shared by every row as its default art.
	 */
	int iconResId;
	String songCountSuffix;
	LayoutInflater inflater;
	private MainActivity mainActivity;

	@Override
	public final void reload() {
		// The adapter reads sets from this field, so the list must be replaced before the notify
		// call or the old data is shown.
		sets = MusicDataManager.getInstance().getMusicSets(setId);
		adapter.notifyDataSetChanged();
	}

	@Override
	public final void onClick(View v) {
		switch (v.getId()) {
		case R.id.main_info_back: // 返回
			mainActivity.goBack();
			break;
		}
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mainActivity = (MainActivity) activity;
		Bundle bundle = getArguments();
		if (bundle != null) {
			setId = bundle.getInt("setId");
			titleId = bundle.getInt("titleId");
		}
		// This must come after the arguments are read, since it depends on setId.
		iconResId = MusicSet.getIconRes(setId);
		this.inflater = inflater;
		songCountSuffix = getString(R.string.des_all_music);
		View view = inflater.inflate(R.layout.main_fragment_folder, null);
		((TextView) view.findViewById(R.id.music_action_bar).findViewById(R.id.main_info_title)).setText(titleId);
		view.findViewById(R.id.main_info_back).setOnClickListener(this);
		listView = (ListView) view.findViewById(R.id.music_list);
		sets = MusicDataManager.getInstance().getMusicSets(setId);
		adapter = new SetListAdapter(this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		return view;
	}

	@Override
	public final void onItemClick(AdapterView parent, View view, int position, long id) {
		MusicSetFragment musicSetFragment = new MusicSetFragment();
		Bundle bundle = new Bundle();
		// The set goes in under the key "set" as a Serializable, which is how MusicListFragment
		// reads its set.
		bundle.putSerializable("set", adapter.getSet(position));
		musicSetFragment.setArguments(bundle);
		mainActivity.showFragment(musicSetFragment);
	}
}
