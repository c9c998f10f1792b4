/*
 * Shows one music set passed in as the "set" argument: a header image, the set's name and song
 * count, and the list of its songs, with back, sort, add-to-playlist and shuffle controls. Songs
 * come from MusicDataManager and live in the songs field, which MusicSetAdapter reads and
 * MusicSetSortListener replaces. isCurrentSet records whether this set is the play queue's
 * playlist, and it gates the row highlight both here and in the adapter. reload fetches the songs
 * and header again. onSongChanged repaints only the visible rows instead of rebinding the whole
 * list.
 */
package com.prisario.music.activity.browse;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.prisario.music.activity.MainActivity;
import com.prisario.music.activity.base.BaseFragment;
import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.dialog.AddSongToPlaylistDialog;
import com.prisario.music.entity.Music;
import com.prisario.music.entity.MusicSet;
import com.prisario.music.model.albumart.AlbumArtLoader;
import com.prisario.music.model.media.MusicDataManager;
import com.prisario.music.service.MusicPlayService;
import com.prisario.music.view.SortMenu;
import com.lb.library.DensityUtil;
import com.lb.library.LogUtil;
import com.lb.library.DisplayUtils;
import com.superdev.msica.R;

import java.util.List;

public final class MusicSetFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener {
	// 显示列表的控件
	private ListView listView;
	private ImageView modeButton, albumImage;
	LayoutInflater inflater;
	MusicSetAdapter songAdapter;
	List songs;
	MusicSet set;
	private MyApplication app;
	// 正在播放的歌曲的背景色
	int highlightColor;
	// 普通背景色
	int normalColor;
	/**
	 * 是否为正在播放的歌曲集
	 */
	boolean isCurrentSet;
	private int imageWidth;
	private int imageHeight;
	private TextView countText;

	// 当歌曲列表发生变化时
	@Override
	public void reload() {
		songs = MusicDataManager.getInstance().getMusicList(set);
		songAdapter.notifyDataSetChanged();
		// This is recomputed because the play queue may have switched to or away from this set
		// since the view was built.
		isCurrentSet = set != null && set.equals(app.playManager.getQueue().getPlaylist());
		// The count is followed directly by the des_all_music string, with no space between them.
		this.countText.setText(songs.size() + getString(R.string.des_all_music));
		AlbumArtLoader.showPlaylistArt(albumImage, set, imageWidth, imageHeight,
				MusicSet.getLargeIconRes(set.getId()));
	}

	// 当播放的歌曲或者歌曲集发生变化时
	@Override
	public void onSongChanged(Music currentSong) {
		// 只有在歌曲集相同时才执行高亮显示
		if (!isCurrentSet) {
			return;
		}
		// 获取正在播放的歌曲在歌曲集中的索引
		int playSongPositionInSet = songs.indexOf(currentSong);
		int count = listView.getChildCount();
		// 将原来的背景恢复为普通背景色
		int previousSelected = songAdapter.selectedPosition - listView.getFirstVisiblePosition();
		// Rows scrolled off screen are skipped here; the adapter colours them from
		// selectedPosition when they are bound again.
		if (previousSelected >= 0 && previousSelected < count) {
			listView.getChildAt(previousSelected).setBackgroundColor(normalColor);
		}
		// 获取歌曲播放的歌曲在列表中的位置
		int selected = playSongPositionInSet - listView.getFirstVisiblePosition();
		if (selected >= 0 && selected < count) {
			listView.getChildAt(selected).setBackgroundColor(highlightColor);
		}
		// 需要和歌曲显示适配器共享正在播放歌曲的信息
		songAdapter.setSelectedPosition(playSongPositionInSet);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.main_info_back:
			((MainActivity) activity).goBack();
			break;
		case R.id.musicset_sort:
			SortMenu.show(activity, v, new MusicSetSortListener(this));
			break;
		case R.id.musicset_add:
			AddSongToPlaylistDialog.newInstance(set).show(getChildFragmentManager(), null);
			break;
		case R.id.musicset_mode:
			LogUtil.log("FragmentArtist", "isCurrList:" + isCurrentSet);
			// If this set is not yet playing, it is first queued with no starting song. The
			// random-next action is sent in both cases.
			if (!isCurrentSet) {
				MusicPlayService.play(activity, set, null);
			}
			MusicPlayService.sendAction(activity, "music_action_next_with_random");
			break;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// 获取要显示的歌曲集
		Bundle args = getArguments();
		if (args != null) {
			set = (MusicSet) args.getSerializable("set");
		}
		this.inflater = inflater;
		app = (MyApplication) activity.getApplication();
		// Same test as in reload. It runs before the adapter exists, so the first bind already
		// knows whether to highlight.
		isCurrentSet = set != null && set.equals(((MyApplication) activity.getApplication()).playManager.getQueue().getPlaylist());
		highlightColor = getResources().getColor(R.color.music_list_item_selected);
		normalColor = Color.TRANSPARENT;

		View view = inflater.inflate(R.layout.main_fragment_album_music, null);
		TextView titleView = (TextView) view.findViewById(R.id.main_info_title);
		// set is dereferenced here and further down, so the fragment needs a "set" argument.
		titleView.setText(getString(MusicSet.getTitleRes(set.getId())));
		modeButton = (ImageView) view.findViewById(R.id.musicset_mode);
		modeButton.setOnClickListener(this);

		albumImage = (ImageView) view.findViewById(R.id.musicset_album);
		// In portrait the image spans the screen width at half that height, for example 1080 by
		// 540 px. In landscape it takes half the width, and its height is the screen height minus
		// 164 dp.
		if (!DisplayUtils.isLandscape(activity)) {
			imageWidth = DisplayUtils.getScreenWidth(activity);
			imageHeight = imageWidth / 2;
		} else {
			imageWidth = DisplayUtils.getScreenWidth(activity) / 2;
			imageHeight = DisplayUtils.getScreenHeight(activity) - DensityUtil.dp2px(activity, 48 + 72 + 26 + 18);
		}
		LogUtil.log("FragmentArtist", "mImageWidth:" + imageWidth + " mImageHeight:" + imageHeight);
		AlbumArtLoader.showPlaylistArt(albumImage, set, imageWidth, imageHeight, MusicSet.getLargeIconRes(set.getId()));

		view.findViewById(R.id.main_info_back).setOnClickListener(this);
		view.findViewById(R.id.musicset_add).setOnClickListener(this);
		listView = (ListView) view.findViewById(R.id.music_list);

		// 获取该歌曲集的所有歌曲
		songs = MusicDataManager.getInstance().getMusicList(set);
		songAdapter = new MusicSetAdapter(this);

		listView.setAdapter(songAdapter);
		listView.setOnItemClickListener(this);

		TextView textView = (TextView) view.findViewById(R.id.musicset_name);
		textView.setText(set.getName());
		countText = (TextView) view.findViewById(R.id.musicset_count);
		// Builds the same count text that reload builds.
		countText.setText(songs.size() + getString(R.string.des_all_music));
		view.findViewById(R.id.musicset_sort).setOnClickListener(this);
		return view;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		// Plays the tapped song within this set; the position maps through the adapter to songs.
		MusicPlayService.play(activity, set, songAdapter.getSongAt(position));
	}
}
