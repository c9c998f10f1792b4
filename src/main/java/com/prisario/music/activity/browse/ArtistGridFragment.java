/*
 * Shows the music sets of one kind, chosen by the setId argument, as a grid of square cells, and
 * opens a MusicSetFragment for a tapped cell. onCreateView reads the arguments, sizes the grid
 * from the screen, fetches the sets from MusicDataManager and attaches an ArtistAdapter. reload
 * fetches the list again for the same setId and redraws the grid.
 */
package com.prisario.music.activity.browse;

import android.content.res.Configuration;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.prisario.music.activity.MainActivity;
import com.prisario.music.activity.base.BaseFragment;
import com.prisario.music.entity.MusicSet;
import com.prisario.music.model.media.MusicDataManager;
import com.lb.library.DisplayUtils;
import com.superdev.msica.R;

import java.util.List;

/**
 * 按类型显示歌曲集列表的Fragment
 */
public final class ArtistGridFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener {

	@Override
	public void reload() {
		// Fetches a fresh list for the same setId, and notifyDataSetChanged then redraws the grid.
		sets = MusicDataManager.getInstance().getMusicSets(setId);
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.main_info_back:
			activity.goBack();
			break;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		this.activity = (MainActivity) getActivity();
		Bundle bundle = getArguments();
		// Without arguments, setId and titleId keep their default of 0.
		if (bundle != null) {
			setId = bundle.getInt("setId");
			titleId = bundle.getInt("titleId");
		}
		defaultIconRes = MusicSet.getIconRes(setId);
		this.inflater = inflater;
		songCountSuffix = getString(R.string.des_all_music);

		View view = inflater.inflate(R.layout.main_fragment_artist, null);
		TextView titleView = (TextView) view.findViewById(R.id.music_action_bar).findViewById(R.id.main_info_title);
		titleView.setText(titleId);
		view.findViewById(R.id.main_info_back).setOnClickListener(this);

		gridView = (GridView) view.findViewById(R.id.music_list);

		// 根据屏幕的宽度和密度，计算列数，再计算出项目的高度和宽度，采用的是正方形的样式
		DisplayMetrics dm = getResources().getDisplayMetrics();
		// Example: a screen 1080 px wide at 420 dpi gives 2.57, which rounds to 3 inches. Portrait
		// caps the grid at 3 columns and landscape at 4, so a wide tablet still gets no more than
		// 4.
		int widthInches = Math.round((float) dm.widthPixels / dm.densityDpi);
		int column;
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			column = Math.min(widthInches, 4);
		} else {
			column = Math.min(widthInches, 3);
		}

		gridView.setNumColumns(column);
		// Width and height are equal, so cells are square. With 3 columns on a 1080 px screen,
		// each cell is 360 by 360 px.
		itemHeight = itemWidth = DisplayUtils.getScreenWidth(getActivity()) / column;

		sets = MusicDataManager.getInstance().getMusicSets(setId);
		adapter = new ArtistAdapter(this);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(this);
		return view;
	}

	// 显示列表的控件
	private GridView gridView;
	private ArtistAdapter adapter;
	List sets;
	private MainActivity activity;
	int setId;
	private int titleId;
	int defaultIconRes;
	int itemWidth;
	int itemHeight;
	String songCountSuffix;
	LayoutInflater inflater;

	@Override
	public void onItemClick(AdapterView adapterView, View view, int position, long id) {
		MusicSetFragment fragment = new MusicSetFragment();
		Bundle bundle = new Bundle();
		// The set goes in as a Serializable under "set", the key that MusicSetFragment reads in
		// onCreateView.
		bundle.putSerializable("set", adapter.getSet(position));
		fragment.setArguments(bundle);
		activity.showFragment(fragment);
	}
}
