/*
 * Tests a MusicQueue built from songs with ids 1..n: how removing, swapping and mode-driven
 * advancing move the current index, that a saved music set survives building a queue, that
 * retaining a subset keeps the current song or falls back and notifies a listener, and that random
 * mode visits each index once per cycle. Each test builds its own queue, and the helpers only set
 * it up.
 */
package com.prisario.music.model.playback;

import static org.junit.Assert.*;

import com.prisario.music.entity.Music;
import com.prisario.music.entity.MusicSet;
import com.prisario.music.settings.AppSettings;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** MusicQueue's index rules and its random order, on a queue of songs 1..n. */
@RunWith(RobolectricTestRunner.class)
public class PlaybackQueueTest {

	private static MusicQueue queue(int size) {
		MusicQueue queue = new MusicQueue();
		ArrayList<Music> songs = new ArrayList<Music>();
		for (int id = 1; id <= size; id++) {
			songs.add(new Music(id));
		}
		queue.addSongs(songs);
		return queue;
	}

	/**
	 * Calls nextMode until the mode value matches, so it relies on nextMode eventually reaching
	 * the wanted value.
	 */
	private static void mode(MusicQueue queue, int value) {
		while (queue.getPlayMode().getModeValue() != value) {
			queue.getPlayMode().nextMode();
		}
	}

	@Test
	public void removeSwapAndAdvanceKeepTheIndexOnTheRightSong() {
		MusicQueue queue = queue(4);
		queue.setCurrentIndex(2);
		// an earlier song goes: the current song stays current one place up
		assertFalse(queue.removeSong(new Music(1)));
		assertEquals(1, queue.getCurrentIndex());
		// a swap carries the index with the current song, whichever end it is
		queue.swapSongs(1, 0);
		queue.swapSongs(2, 0);
		assertEquals(2, queue.getCurrentIndex());
		assertEquals(3, queue.getCurrentSong().getId());
		// the current song, last in the list, goes: the first song becomes current
		assertTrue(queue.removeSong(new Music(3)));
		assertEquals(0, queue.getCurrentIndex());
		// Two songs are left ([4,2] at index 0). Mode 1 advances to index 1, then returns false at
		// the end. Mode 0 returns true but stays on 1, mode 2 wraps to 0, and moveToPrevious from
		// 0 wraps to 1.
		mode(queue, 1);
		assertTrue(queue.advanceByMode());
		assertFalse(queue.advanceByMode());
		assertEquals(1, queue.getCurrentIndex());
		mode(queue, 0);
		assertTrue(queue.advanceByMode());
		assertEquals(1, queue.getCurrentIndex());
		mode(queue, 2);
		assertTrue(queue.advanceByMode());
		assertEquals(0, queue.getCurrentIndex());
		queue.moveToPrevious();
		assertEquals(1, queue.getCurrentIndex());
		// emptied, the queue hands out a placeholder that is no library song
		assertTrue(queue.removeSong(new Music(2)));
		assertFalse(queue.removeSong(new Music(4)));
		assertTrue(queue.getCurrentSong().getId() <= 0);
	}

	@Test
	public void savedSetIsKeptWhenTheQueueIsBuilt() {
		AppSettings.getInstance().setCurrentMusicSet(new MusicSet(1, "Favourites", 0));
		// The queue is built twice, so the check covers a build that follows an earlier one.
		new MusicQueue();
		assertEquals(1, new MusicQueue().getPlaylist().getId());
	}

	@Test
	public void retainKeepsTheCurrentSongOrFallsBackToTheFirstAndTells() {
		MusicQueue queue = queue(4);
		queue.setCurrentIndex(2);
		final ArrayList<Music> told = new ArrayList<Music>();
		queue.setCallback(new QueueListener() {
			public void onSongChanged(Music song) {
				told.add(song);
			}

			public void onQueueChanged() {
			}
		});
		// Song 3 survives, so nothing is reported. The next retain drops song 3, so the index
		// falls to 0 and the listener hears of song 2 exactly once.
		queue.retainSongs(new ArrayList<Music>(Arrays.asList(new Music(2), new Music(3), new Music(4))));
		assertEquals(3, queue.getCurrentSong().getId());
		assertTrue(told.isEmpty());
		queue.retainSongs(new ArrayList<Music>(Arrays.asList(new Music(2), new Music(4))));
		assertEquals(0, queue.getCurrentIndex());
		assertEquals(Arrays.asList(new Music(2)), told);
	}

	@Test
	public void randomOrderVisitsEverySongOnceACycleAndWalksBack() {
		MusicQueue queue = queue(6);
		queue.getPlayMode().setRandomMode();
		HashSet<Integer> seen = new HashSet<Integer>();
		ArrayList<Integer> walked = new ArrayList<Integer>();
		// Twelve moves cover two cycles of six. The second cycle must repeat the first, and one
		// step back from walked[11] must land on walked[10].
		for (int i = 0; i < 12; i++) {
			queue.moveToNext();
			seen.add(queue.getCurrentIndex());
			walked.add(queue.getCurrentIndex());
		}
		assertEquals(6, seen.size());
		assertEquals(walked.subList(0, 6), walked.subList(6, 12));
		queue.moveToPrevious();
		assertEquals(walked.get(10), Integer.valueOf(queue.getCurrentIndex()));
	}
}
