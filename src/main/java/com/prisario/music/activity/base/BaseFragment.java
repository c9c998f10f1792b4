package com.prisario.music.activity.base;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.View;

import com.prisario.music.entity.Music;
import com.prisario.music.model.playback.MusicQueue;

/**
 * A screen that follows the player: it is told of changes while its view exists.
 */
public abstract class BaseFragment extends Fragment implements MusicStateListener {

	/**
	 * Set in onAttach and null before it; getApp() and everything built on it need an attached
	 * fragment.
	 */
	public Activity activity;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Registered once the view exists and removed in onDestroyView, so callbacks may touch
		// views. Keep the two calls paired, or a screen whose view is gone keeps being told.
		getApp().musicStateListeners.add(this);
	}

	@Override
	public void onDestroyView() {
		getApp().musicStateListeners.remove(this);
		super.onDestroyView();
	}

	final MyApplication getApp() {
		return (MyApplication) activity.getApplication();
	}

	public MusicQueue getQueue() {
		return getApp().playManager.getQueue();
	}

	public Music getCurrentMusic() {
		return getQueue().getCurrentSong();
	}

	/**
	 * The list this screen shows changed: read it again.
	 */
	public void reload() {
	}

	public void onSongChanged(Music music) {
	}

	public void onDataChanged() {
	}

	public void onProgressChanged(int progress) {
	}

	@Override
	public void onPlayModeChanged() {
	}

	/**
	 * Songs were saved into a playlist from this screen: the screens beneath read their lists again.
	 */
	public void onSongsSaved() {
		// Walks a copy, so a reload that adds or removes listeners cannot break the loop. Only the
		// other BaseFragments are reloaded, never this one.
		for (MusicStateListener listener : getApp().getListeners()) {
			if (listener != this && listener instanceof BaseFragment) {
				((BaseFragment) listener).reload();
			}
		}
	}

	@Override
	public void onMusicListChanged() {
		// A list change from the player becomes a reload, and subclasses override reload().
		reload();
	}

	@Override
	public void onMusicChanged(Music music) {
		onSongChanged(music);
	}

	@Override
	public void onPlayStateChanged() {
	}

	@Override
	public void onPlaybackStopped() {
	}

	@Override
	public void onDurationChanged(int duration) {
	}

	@Override
	public void onBufferingChanged(boolean buffering) {
	}
}
