/*
 * Shows every song in the library as a checkable list for one set and keeps one boolean flag per
 * song. onCreateView reads the set from the "set" argument and loads all songs plus the set's own
 * songs. It builds the adapter and restores the flags from saved state when the saved array still
 * matches the library size. The header checkbox fills every flag through onCheckedChanged, and
 * updateSelectAllState syncs the box back from the flags. Saving shows a progress dialog and
 * starts a SaveSelectionThread that is given this fragment.
 */
package com.prisario.music.activity.browse;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ListView;
import android.widget.TextView;

import com.prisario.music.activity.MainActivity;
import com.prisario.music.activity.base.BaseFragment;
import com.prisario.music.entity.MusicSet;
import com.prisario.music.model.media.MusicDataManager;
import com.lb.library.progress.ProgressDialogUtil;
import com.superdev.msica.R;

import java.util.Arrays;
import java.util.List;

public final class AddToPlaylistFragment extends BaseFragment implements
		OnClickListener, OnCheckedChangeListener {
	LayoutInflater inflater;
	MusicSet musicSet;
	List allSongs;
	private CheckBox selectAllBox;
	boolean[] selectFlags;
	List setSongs;
	private SongSelectAdapter adapter;

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Bundle bundle = this.getArguments();
		if (bundle != null) {
			this.musicSet = (MusicSet) bundle.getSerializable("set");
		}
		this.inflater = inflater;
		View view = inflater
				.inflate(R.layout.main_fragment_music_add_tolist, null);
		ListView listView = (ListView) view.findViewById(R.id.music_list);
		allSongs = MusicDataManager.getInstance().getAllMusic();
		this.setSongs = MusicDataManager.getInstance().getMusicList(this.musicSet);
		// selectFlags is indexed like allSongs, so its length must always equal
		// allSongs.size().
		this.selectFlags = new boolean[allSongs.size()];
		this.adapter = new SongSelectAdapter(this);
		listView.setAdapter(this.adapter);
		((TextView) view.findViewById(R.id.main_info_title)).setText(String
				.valueOf(this.getString(R.string.add_to)) + " "
				+ this.musicSet.getName());

		view.findViewById(R.id.main_info_back).setOnClickListener(this);

		view.findViewById(R.id.main_info_save).setOnClickListener(this);
		this.selectAllBox = (CheckBox) view
				.findViewById(R.id.main_info_checkbox);
		this.selectAllBox.setOnCheckedChangeListener(this);
		// A restored array is kept only if its length still equals allSongs.size(). For example,
		// if the library grew from 10 to 12 songs after saving, the 10 saved flags are dropped and
		// all 12 songs start unchecked.
		if (savedInstanceState != null) {
			this.selectFlags = savedInstanceState.getBooleanArray("mSelectFlags");
			if (this.selectFlags == null
					|| this.selectFlags.length != allSongs.size()) {
				this.selectFlags = new boolean[allSongs.size()];
			} else {
				// A restored selection may be full or partial, so the header box and the rows are
				// brought in line with it.
				this.updateSelectAllState();
				this.adapter.notifyDataSetChanged();
			}
		} else {
			this.selectFlags = new boolean[allSongs.size()];
		}
		return view;
	}

	@Override
	public final void onClick(View v) {
		switch (v.getId()) {
		case R.id.main_info_back:

			((MainActivity) this.activity).goBack();

			break;
		case R.id.main_info_save:
			// onDestroyView also dismisses this dialog, so it does not outlive the view.
			ProgressDialogUtil.show(this.activity, this.activity
					.getString(R.string.adv_loading));
			SaveSelectionThread saveSelectionThread = new SaveSelectionThread(
					this);

			saveSelectionThread.start();

			break;
		}
	}

	/**
	 * Checks the header box only when every flag is true, and the scan stops at the first false.
	 * With zero songs the loop never runs and allSelected stays true, so the box ends up checked.
	 */
	final void updateSelectAllState() {
		boolean allSelected = true;
		int i = 0;
		while (i < this.selectFlags.length) {
			if (!this.selectFlags[i]) {
				allSelected = false;
				break;
			}

			++i;
		}

		// The listener is detached while the box is set, because otherwise onCheckedChanged would
		// run and overwrite every flag with the box state. For example, unchecking one row of five
		// would also clear the other four.
		this.selectAllBox.setOnCheckedChangeListener(null);
		this.selectAllBox.setChecked(allSelected);
		this.selectAllBox.setOnCheckedChangeListener(this);
	}

	@Override
	public final void onCheckedChanged(CompoundButton buttonView,
			boolean isChecked) {
		// Sets or clears every song at once, then redraws the rows so each checkbox shows its new
		// flag.
		Arrays.fill(this.selectFlags, isChecked);
		this.adapter.notifyDataSetChanged();
	}

	/**
	 * Created with no looper argument, so it is bound to the looper of the thread that constructs
	 * the fragment.
	 */
	Handler handler = new Handler();

	@Override
	public final void onDestroyView() {
		ProgressDialogUtil.dismiss(this.activity);
		super.onDestroyView();
	}

	@Override
	public final void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// selectFlags is null only when onCreateView never ran, and in that case nothing is saved.
		if (this.selectFlags != null) {
			outState.putBooleanArray("mSelectFlags", this.selectFlags);
		}
	}
}
