/*
 * Tracks the play mode as an index from 0 to 3: single repeat, play list once, list repeat and
 * random. The index is read from AppSettings on construction and saved on every change. Parallel
 * arrays map the index to the value that MusicQueue.advanceByMode switches on, to the icon for
 * each of three places, and to a title string.
 */
package com.prisario.music.model.playback;

import com.prisario.music.settings.AppSettings;
import com.superdev.msica.R;

/**
 * 播放模式
 *
 */
public final class PlayMode {

	/**
	 * Each of these arrays is indexed by mode and holds four entries in the same order, so adding
	 * a mode means extending all of them.
	 */
	private static final int[] modeValues = { 0, 1, 2, 3 };
	private static final int[] modeIcons = { R.drawable.mode_single_cycle, R.drawable.mode_list, R.drawable.mode_list_cycle, R.drawable.mode_random };
	private static final int[] whiteModeIcons = { R.drawable.mode_single_cycle_white, R.drawable.mode_list_white,
			R.drawable.mode_list_cycle_white, R.drawable.mode_random_white };
	private static final int[] widgetModeIcons = { R.drawable.widget_mode_single_recycle_selector, R.drawable.widget_mode_queue_selector,
			R.drawable.widget_mode_queue_recycle_selector, R.drawable.widget_mode_random_selector, };
	private static final int[] modeTitles = { R.string.play_mode_one_cycle, R.string.play_mode_list, R.string.play_mode_list_cycle,
			R.string.play_mode_list_rand };

	private int mode = 0;

	public PlayMode() {
		// The stored value is used directly as an array index, so it must lie between 0 and 3.
		mode = AppSettings.getInstance().getPlayMode();
	}

	/**
	 * 获取当前模式
	 */
	public final int getModeValue() {
		return modeValues[mode];
	}

	/**
	 * 设置下一个模式
	 */
	public final void nextMode() {
		mode++;
		// Cycles through the modes, so 3 goes back to 0.
		mode = (mode > modeValues.length - 1) ? 0 : mode;
		AppSettings.getInstance().setPlayMode(mode);
	}

	/**
	 * 设置随机模式
	 */
	public final void setRandomMode() {
		// 3 is the random entry in every array.
		mode = 3;
		AppSettings.getInstance().setPlayMode(mode);
	}

	/**
	 * 获取模式图标
	 */
	public final int getModeIcon() {
		return modeIcons[mode];
	}

	/**
	 * 获取模式图标
	 */
	public final int getWidgetModeIcon() {
		return widgetModeIcons[mode];
	}

	/**
	 * 获取模式图标
	 */
	public final int getWhiteModeIcon() {
		return whiteModeIcons[mode];
	}

	/**
	 * 获取模式标题
	 */
	public final int getModeTitle() {
		return modeTitles[mode];
	}

	/**
	 * 获取是否是随机模式
	 */
	public final boolean isRandomMode() {
		return mode == 3;
	}

}
