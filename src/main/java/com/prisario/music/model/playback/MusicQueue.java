/*
 * Holds the current playlist's songs in order, the index of the current song, the play mode and a
 * shuffled order of indices. List edits keep currentIndex on the same song where possible. When
 * the current song changes, they call notifyCurrentSong, which saves its id in AppSettings and
 * tells the QueueListener. notifyQueueChanged reports list changes. RandomOrder rebuilds its order
 * only when shuffle() sees a new size, so add, remove, clear and reload call it after changing the
 * list.
 */
package com.prisario.music.model.playback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import com.prisario.music.entity.Music;
import com.prisario.music.entity.MusicSet;
import com.prisario.music.model.albumart.SongEvent;
import com.prisario.music.model.media.MusicDataManager;
import com.prisario.music.settings.AppSettings;
import com.lb.library.LogUtil;

public final class MusicQueue {

	/**
	 * Package-visible for RandomOrder. Lookups use Music.equals, so add methods skip songs already
	 * queued.
	 */
	final List<Music> songs;
	/**
	 * Can be -1 after clearSongs, and getCurrentSong reads any out-of-range value as the first
	 * song.
	 */
	private int currentIndex;
	private QueueListener callback;
	private RandomOrder randomOrder;
	private final PlayMode playMode;
	private MusicSet playlist;

	public MusicQueue() {
		songs = new ArrayList<Music>();
		randomOrder = new RandomOrder(this);
		playlist = null;
		playMode = new PlayMode();
		// Built from a placeholder set with the saved song id, then the saved set, read before
		// setPlaylist stores the placeholder, replaces it without reloading and is stored again.
		MusicSet saved = AppSettings.getInstance().getCurrentMusicSet();
		setPlaylist(new MusicSet(-9), new Music(AppSettings.getInstance().getCurrentMusicId()));
		playlist = saved;
		AppSettings.getInstance().setCurrentMusicSet(playlist);
	}

	private void notifyQueueChanged() {
		if (callback != null) {
			getSongList();
			callback.onQueueChanged();
		}
	}

	public final int addFromPlaylist(MusicSet playlist) {
		return addSongs(MusicDataManager.getInstance().getMusicList(playlist));
	}

	public final void swapSongs(int from, int to) {
		if (from != to && from < songs.size() && to < songs.size()) {
			// keep the current index pointing at the same song
			if (from == currentIndex) {
				currentIndex = to;
			} else if (to == currentIndex) {
				currentIndex = from;
			}
			Collections.swap(songs, from, to);
		}
	}

	public final void renameSong(SongEvent songEvent, String title) {
		// Only events of type 0 rename, and they rename the first song whose id matches. Other
		// types just report a list change.
		if (songEvent.type == 0) {
			Iterator<Music> iterator = songs.iterator();
			Music temp;
			while (true) {
				if (iterator.hasNext()) {
					temp = iterator.next();
					if (temp.getId() != songEvent.musicId) {
						continue;
					}
				} else {
					break;
				}
				temp.setName(title);
				// Sent whichever song matched, so listeners refresh the current song's details.
				notifyCurrentSong();
				break;
			}
		}
		notifyQueueChanged();
	}

	public final void setCallback(QueueListener queueListener) {
		this.callback = queueListener;
	}

	public final boolean isEmpty() {
		return songs.isEmpty();
	}

	public final boolean removeSongs(ArrayList<Music> songs) {
		boolean isCurrentRemoved = false;
		Music currentSong = getCurrentSong();
		this.songs.removeAll(songs);
		randomOrder.shuffle();
		// The index is found again after removal, and a removed current song sends it to 0.
		currentIndex = this.songs.indexOf(currentSong);
		if (currentIndex == -1) {
			currentIndex = 0;
		}
		// For example, with queue [A,B,C] and current B, removing [B] makes A current and returns
		// true. Emptying the queue also returns true.
		if (songs.contains(currentSong) || this.songs.isEmpty()) {
			isCurrentRemoved = true;
			notifyCurrentSong();
		}
		notifyQueueChanged();
		return isCurrentRemoved;
	}

	public final boolean setCurrentIndex(int index) {
		boolean isEqual = true;
		if (currentIndex != index) {
			// Only stores the index and reports whether it differed. No listener is notified.
			currentIndex = index;
			isEqual = false;
		}
		return !isEqual;
	}

	public final boolean removeSong(Music song) {
		boolean result = false;
		int position = songs.indexOf(song);
		if (position != -1) {
			songs.remove(position);
			randomOrder.shuffle();
			// In [A,B,C,D] with current C at 2, removing B moves the index to 1, removing C leaves
			// 2 so D is current, and removing D while it is current at 3 wraps to 0.
			if (position < currentIndex) {
				currentIndex--;
			} else if (position == currentIndex) {
				if (currentIndex > songs.size() - 1) {
					currentIndex = 0;
				}
				result = true;
				notifyCurrentSong();
			}
			if (songs.isEmpty()) {
				// An emptied queue returns false, since no song is left to play.
				result = false;
			}
		}
		// The screens are told even when the song was not queued, as removeSongs does.
		notifyQueueChanged();
		return result;
	}

	public final boolean setPlaylist(MusicSet playlist, Music nextSong) {
		boolean changed = true;
		// Compared before the reload replaces the list.
		boolean songChanged = !getCurrentSong().equals(nextSong);
		if (this.playlist == null || !this.playlist.equals(playlist)) {
			this.playlist = playlist;
			// Settings are written only when the set differs.
			AppSettings.getInstance().setCurrentMusicSet(this.playlist);
		}

		reloadFromPlaylist();
		currentIndex = songs.indexOf(nextSong);
		// If nextSong is missing from the new list, the first song becomes current.
		if (currentIndex < 0) {
			currentIndex = 0;
		}
		if (songChanged) {
			notifyCurrentSong();
		} else {
			// Returns false only when nextSong was already the current song.
			changed = false;
		}
		return changed;
	}

	public final int addSongs(ArrayList<Music> songs) {
		int songsAdded = 0;
		Iterator<Music> iterator = songs.iterator();
		while (iterator.hasNext()) {
			Music song = iterator.next();
			// Duplicates are skipped, and the count of songs actually appended is returned. No
			// listener is notified, and the index is unchanged since songs go on the end.
			if (!this.songs.contains(song)) {
				this.songs.add(song);
				songsAdded++;
			}
		}
		randomOrder.shuffle();
		return songsAdded;
	}

	public final int addSong(Music song) {
		int songAdded = 0;
		if (!songs.contains(song)) {
			songs.add(song);
			songAdded = 1;
			randomOrder.shuffle();
		}
		return songAdded;
	}

	public final Music getCurrentSong() {
		Music result = null;
		if (songs.isEmpty()) {
			LogUtil.e("MusicQueue", "列表为空");
			// An empty queue yields a Music.createDefault() song rather than nothing.
			result = Music.createDefault();
		} else {
			int position = 0;
			if (currentIndex >= 0 && currentIndex < songs.size()) {
				position = currentIndex;
			}
			result = songs.get(position);
		}
		return result;
	}

	public final MusicSet getPlaylist() {
		return playlist;
	}

	public final void retainSongs(ArrayList<Music> songs) {
		ArrayList<Music> songsRemoved = new ArrayList<Music>();
		Iterator<Music> iterator = this.songs.iterator();
		while (iterator.hasNext()) {
			Music song = iterator.next();
			if (!songs.contains(song)) {
				songsRemoved.add(song);
			}
		}

		// Read before removal so that it can be found again afterwards.
		Music currentSong = getCurrentSong();
		this.songs.removeAll(songsRemoved);
		notifyQueueChanged();
		// A removed current song sends the index back to the first song; a kept one is found again.
		if (songsRemoved.contains(currentSong)) {
			currentIndex = 0;
			notifyCurrentSong();
		} else {
			currentIndex = this.songs.indexOf(currentSong);
		}
	}

	public final void updateSong(Music song) {
		int index = songs.indexOf(song);
		if (index >= 0) {
			// Updates the queued instance in place instead of replacing it.
			songs.get(index).copyInfoFrom(song);
			if (index == currentIndex) {
				notifyCurrentSong();
			}
		}
	}

	public final ArrayList<Music> getSongList() {
		// A copy, so callers cannot change the queue's own list.
		return new ArrayList<Music>(songs);
	}

	public final void clearSongs() {
		songs.clear();
		randomOrder.shuffle();
		// -1 reads as the first song, and notifyCurrentSong then reports the default song of the
		// empty queue.
		currentIndex = -1;
		notifyCurrentSong();
		notifyQueueChanged();
	}

	public final boolean reloadFromPlaylist() {
		boolean result = false;
		// Captured before clearing, so the old state can be compared with the reloaded one.
		boolean isEmpty = isEmpty();
		Music currentSong = getCurrentSong();
		songs.clear();
		songs.addAll(MusicDataManager.getInstance().getMusicList(playlist));
		randomOrder.shuffle();
		// an empty playlist falls back to the local one
		if (isEmpty() && (playlist.getId() != -1 || !"Local".equals(playlist.getName()))) {
			// Rewrites the playlist object itself. The second call stops in the next branch if
			// Local is empty too, so recursion goes one level deep.
			playlist.setId(-1);
			playlist.setName("Local");
			result = reloadFromPlaylist();
		} else if (songs.isEmpty()) {
			// Both empty: returns true only if the queue was already empty before.
			result = isEmpty;
		} else {
			int index = songs.indexOf(currentSong);
			if (index < 0) {
				index = 0;
			}
			// If the old current song is gone, the first song becomes current and the method
			// returns true. If it only moved, the index follows it silently.
			if (!currentSong.equals(songs.get(index))) {
				currentIndex = index;
				notifyCurrentSong();
				result = true;
			} else if (currentIndex != index) {
				currentIndex = index;
			}
			notifyQueueChanged();
		}
		return result;
	}

	public final void moveToPrevious() {
		if (playMode.isRandomMode()) {
			currentIndex = randomOrder.previous();
		} else {
			currentIndex--;
			// Wraps around, so with 5 songs index 0 goes to 4.
			currentIndex = currentIndex < 0 ? songs.size() - 1 : currentIndex;
		}
		notifyCurrentSong();
	}

	public final void moveToRandom() {
		// The switch to random is saved in settings and stays in effect after this call.
		playMode.setRandomMode();
		moveToNext();
	}

	public final int getCurrentIndex() {
		return currentIndex;
	}

	public final int getSize() {
		return songs.size();
	}

	public final void moveToNext() {
		if (playMode.isRandomMode()) {
			currentIndex = randomOrder.next();
		} else {
			currentIndex++;
			// Wraps the last index back to 0.
			currentIndex = currentIndex > songs.size() - 1 ? 0 : currentIndex;
		}
		notifyCurrentSong();
	}

	public final PlayMode getPlayMode() {
		return playMode;
	}

	public final boolean advanceByMode() {
		switch (playMode.getModeValue()) {
		case 0:
			// single song repeat
			break;
		case 1:
			// play through the list once
			currentIndex++;
			// With 4 songs at index 3, the index goes to 4, steps back to 3 and returns false
			// without notifying.
			if (currentIndex > songs.size() - 1) {
				currentIndex--;
				return false;
			}
			break;
		case 2:
			// list repeat
			currentIndex++;
			currentIndex = currentIndex > songs.size() - 1 ? 0 : currentIndex;
			break;
		case 3:
			currentIndex = randomOrder.next();
			break;
		default:
			throw new IllegalArgumentException("No such mode");
		}

		// Sent even in single repeat, so the listener hears about the same song again.
		notifyCurrentSong();
		return true;
	}

	public final void notifyCurrentSong() {
		Music currentSong = getCurrentSong();
		// Only positive ids are saved, so placeholder songs do not overwrite the stored one.
		if (currentSong.getId() > 0) {
			AppSettings.getInstance().setCurrentMusicId(currentSong.getId());
		}
		if (currentSong != null && callback != null) {
			callback.onSongChanged(currentSong);
		}
	}

	public final ArrayList<Integer> getRandomOrder() {
		return new ArrayList<Integer>(randomOrder.order);
	}

}
