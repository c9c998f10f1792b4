/*
 * Filters all local songs by the text typed in the search box, then plays a tapped result or opens
 * its menu. The full list is held in songs, while filteredSongs is the single list that
 * SearchAdapter reads; it is cleared and refilled in place on each change. keyword keeps the last
 * query so that reload and run can apply it again after the song list is fetched anew. set is
 * built here with id -1 and serves as the playing context and the menu set.
 */
package com.prisario.music.activity.browse;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ListView;

import com.prisario.music.activity.base.BaseFragment;
import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.entity.Music;
import com.prisario.music.entity.MusicSet;
import com.prisario.music.model.media.MusicDataManager;
import com.prisario.music.service.MusicPlayService;
import com.prisario.music.view.CustomEditText;
import com.lb.library.LogUtil;
import com.superdev.msica.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class SearchFragment extends BaseFragment implements TextWatcher, AdapterView.OnItemClickListener, Runnable {

	// 搜索框输入的文本发生变化时
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		if (s != null) {
			// The query is trimmed and lower-cased, so " Rock " and "rock" give the same results.
			String keywords = s.toString().trim().toLowerCase();
			keyword = keywords;
			filteredSongs.clear();
			if (keywords == null && "".equals(keywords)) {
				filteredSongs.addAll(songs);
			} else {
				// Matches on name or artist. An empty keyword keeps every song, because every
				// string contains the empty string.
				for (Music song : (List<Music>) songs) {
					if (song.getName().toLowerCase().contains(keywords)
							|| song.getArtist().toLowerCase().contains(keywords)) {
						filteredSongs.add(song);
					}
				}
			}
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void reload() {
		LogUtil.log("FragmentSearch", "onMusicListChanged");
		songs = MusicDataManager.getInstance().getMusicList(set);
		// keyword is a String, so it is passed straight in as the CharSequence, and onTextChanged
		// then filters again and notifies the adapter.
		onTextChanged(keyword, 0, 0, 0);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	// 搜索框输入的文本发生变化时
	@Override
	public void afterTextChanged(Editable editable) {
	}

	@Override
	public void onItemClick(AdapterView adapterView, View view, int position, long id) {
		// Hides the soft keyboard, then plays the tapped result with the search set as its
		// context.
		inputMethodManager.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
		MusicPlayService.play(activity, set, adapter.getSongAt(position));
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		this.inflater = inflater;

		// This set is what getMusicList receives, and its id -1 and local_music title are what
		// play and the song menus get.
		set = new MusicSet(-1);
		set.setName(getString(R.string.local_music));

		View view = inflater.inflate(R.layout.main_fragment_search, null);
		searchEdit = (CustomEditText) view.findViewById(R.id.main_search_edittext);
		searchEdit.addTextChangedListener(this);
		searchEdit.setHideAction(new SearchHideRunnable(this));

		listView = (ListView) view.findViewById(R.id.main_search_list);

		// 获取所有歌曲信息
		songs = MusicDataManager.getInstance().getMusicList(set);
		// 为了保留原始信息，使用一个新的集合
		filteredSongs.clear();
		filteredSongs.addAll(songs);

		adapter = new SearchAdapter(this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		return view;
	}

	@Override
	public void onPause() {
		super.onPause();
		// Each check guards the next call: without a focused view there is no window token to hide
		// the keyboard from.
		if (inputMethodManager.isActive() && activity.getCurrentFocus() != null
				&& activity.getCurrentFocus().getWindowToken() != null) {
			inputMethodManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	// 一个用于过滤显示搜索结果的集合
	List filteredSongs = new ArrayList();

	// 用于加载视图
	LayoutInflater inflater;
	// 搜索框
	private CustomEditText searchEdit;
	private ListView listView;
	// 用于隐藏或者显示软键盘
	InputMethodManager inputMethodManager;
	private List songs;
	MusicSet set;
	private SearchAdapter adapter;
	/**
	 * Starts empty, so a reload before any typing filters with "" and shows every song.
	 */
	private String keyword = "";

	@Override
	public void run() {
		// 每次执行搜索，重新获取一次
		songs = MusicDataManager.getInstance().getMusicList(set);
		filteredSongs.clear();
		if (keyword == null && "".equals(keyword)) {
			filteredSongs.addAll(songs);
		} else {
			// Unlike onTextChanged, this pass matches on the song name only.
			for (Iterator iterator = songs.iterator(); iterator.hasNext();) {
				Music song = (Music) iterator.next();
				if (song.getName().toLowerCase().contains(keyword))
					filteredSongs.add(song);
			}

		}
		adapter.notifyDataSetChanged();
		// After the list is redrawn, runs the playing-song hook with the queue's current song.
		onSongChanged(((MyApplication) activity.getApplication()).playManager.getQueue().getCurrentSong());
	}

}
