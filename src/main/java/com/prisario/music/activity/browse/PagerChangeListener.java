package com.prisario.music.activity.browse;

import android.support.v4.view.ViewPager;

import com.prisario.music.entity.Music;
import com.prisario.music.service.MusicPlayService;

/**
 * Starts playback when a swipe settles on a new page.
 */
final class PagerChangeListener implements ViewPager.OnPageChangeListener {
	final MusicPlayPagerFragment owner;
	boolean userScrolling;

	PagerChangeListener(MusicPlayPagerFragment fragment) {
		this.owner = fragment;
		this.userScrolling = false;
	}

	@Override
	public final void onPageSelected(int position) {
		// Only a page settled on after the user lets go counts; programmatic page jumps must not
		// restart playback.
		if (userScrolling) {
			com.lb.library.LogUtil.log("FragmentMusicPager", "onPageSelected:" + position);
			// 选中播放的是 页面顺序
			// 播放器的顺序列表
			int playIndex = this.owner.getQueue().getSongList()
					.indexOf((Music) this.owner.pagerAdapter.songs.get(position));
			// Maps the page back to its queue index; a missing song falls back to index 0.
			MusicPlayService.playAt(this.owner.activity, Math.max(0, playIndex));
		}
	}

	@Override
	public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	/* 0:空闲 1:拖动 2:惯性滑动 */
	@Override
	public final void onPageScrollStateChanged(int state) {
		switch (state) {
		case ViewPager.SCROLL_STATE_IDLE:
			this.userScrolling = false;
			break;
		case ViewPager.SCROLL_STATE_DRAGGING:
			// Dragging alone does not set the flag; the pager settles after the release, and a page
			// reached by the drag itself does not change the song.
			this.userScrolling = false;
			break;
		case ViewPager.SCROLL_STATE_SETTLING:
			this.userScrolling = true;
			break;
		}
	}
}
