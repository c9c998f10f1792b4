package com.prisario.music.activity.base;

import android.app.Application;
import android.os.Looper;

import com.lb.library.image.ImageLoader;
import com.prisario.music.model.media.MusicDataManager;
import com.prisario.music.model.playback.AudioController;
import com.prisario.music.model.playback.MusicPlayer;
import com.prisario.music.model.playback.PlayerListener;
import com.prisario.music.settings.AppSettings;

import java.util.ArrayList;

/**
 * Sets up settings, data, images and audio, and holds the one player that the service drives.
 */
public final class MyApplication extends Application {

	/**
	 * Set while MusicPlayService is running.
	 */
	public static boolean serviceStarted;

	/**
	 * Made last in onCreate, so settings, data, images and audio are set up before the player
	 * exists.
	 */
	public MusicPlayer playManager;

	/**
	 * BaseFragment adds to it and removes from it as views come and go. Notifications walk copies
	 * from getListeners().
	 */
	public final ArrayList<MusicStateListener> musicStateListeners = new ArrayList<MusicStateListener>();

	@Override
	public void onCreate() {
		super.onCreate();
		AppSettings.init(this);
		MusicDataManager.init(this);
		ImageLoader.getInstance().init(this);
		AudioController.getInstance().init(this);
		playManager = new MusicPlayer(this, Looper.getMainLooper());
	}

	/**
	 * A copy is walked, so a listener may remove itself while being told.
	 */
	public ArrayList<MusicStateListener> getListeners() {
		return new ArrayList<MusicStateListener>(musicStateListeners);
	}

	/**
	 * Tells the screens that stored data changed (library, lyrics, order); runs on the main thread.
	 */
	public void notifyDataChanged() {
		for (MusicStateListener listener : getListeners()) {
			// Only BaseFragments hear of data changes; other listeners are skipped.
			if (listener instanceof BaseFragment) {
				((BaseFragment) listener).onDataChanged();
			}
		}
	}

	/**
	 * Hands the player's position in milliseconds to the screens that follow it.
	 */
	public void notifyProgress(int position) {
		for (MusicStateListener listener : getListeners()) {
			// A listener that is both a BaseFragment and a PlayerListener gets only
			// onProgressChanged.
			if (listener instanceof BaseFragment) {
				((BaseFragment) listener).onProgressChanged(position);
			} else if (listener instanceof PlayerListener) {
				((PlayerListener) listener).onProgress(position);
			}
		}
	}
}
