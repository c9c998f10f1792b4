package com.prisario.music.activity.base;

import android.app.Activity;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;

import com.lb.library.ToastUtils;
import com.prisario.music.entity.MusicSet;
import com.prisario.music.model.playback.MusicPlayer;

/**
 * A dialog of the app: untitled, with the host activity, toasts and the player at hand.
 */
public abstract class BaseDialogFragment extends DialogFragment {

	/**
	 * Set in onAttach and null before it, so the helpers below need an attached dialog.
	 */
	public Activity activity;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// STYLE_NO_TITLE drops the framework's title bar; theme 0 keeps the default dialog theme.
		setStyle(STYLE_NO_TITLE, 0);
	}

	public void showToast(int resId) {
		ToastUtils.show(activity, activity.getString(resId));
	}

	public void showToastText(String text) {
		ToastUtils.show(activity, text);
	}

	public MusicPlayer getPlayManager() {
		return ((MyApplication) activity.getApplication()).playManager;
	}

	public MusicSet getCurrentMusicSet() {
		return getPlayManager().getQueue().getPlaylist();
	}

	/**
	 * Lays the dialog along the bottom of the screen at full width.
	 */
	public void setupDialog() {
		// Needs getDialog() to be non-null, that is, the fragment is shown as a dialog and its
		// dialog has been made.
		Window window = getDialog().getWindow();
		window.setGravity(Gravity.BOTTOM);
		window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
	}
}
