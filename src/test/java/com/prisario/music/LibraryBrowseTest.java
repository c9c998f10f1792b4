/*
 * Drives the home screen's lists as a user would: each test calls start to scan three songs
 * (Morning by Anna and Evening by Cleo in album First Light, River by Ben in album Air inside a
 * subfolder), then taps views, picks rows and sort items, and checks the visible titles and the
 * play queue. The set ids used here are -1 all songs, -2 recently played, -3 recently added, -4
 * artists, -5 albums and -6 folders, with positive ids for playlists. tap and back idle the main
 * looper; row and sort also run pending service work, because playback goes through the service.
 */
package com.prisario.music;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.prisario.music.activity.MainActivity;
import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.entity.Music;
import com.prisario.music.entity.MusicSet;
import com.prisario.music.model.media.MediaScanner;
import com.prisario.music.model.media.MusicDataManager;
import com.prisario.music.model.playback.MusicQueue;
import com.superdev.msica.R;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import mediastore.MediaStoreProvider;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPopupMenu;

@RunWith(RobolectricTestRunner.class)
public class LibraryBrowseTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void homeCountsFollowPlaysAndResume() throws Exception {
		MainActivity home = start();
		tap(home, R.id.main_local_play);
		Host.runServices();
		// Lets 600 ms of queued main-thread work run before the recent count is read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
		assertEquals("1 songs", text(home, R.id.main_recent_count));
		tap(home, R.id.main_local);
		// Row 2 of the name-sorted list is River; its play must raise the count to 2 once home
		// shows again after back.
		row(home, R.id.music_list, 2);
		back(home);
		assertEquals("2 songs", text(home, R.id.main_recent_count));
	}

	@Test
	public void songListsPlaySortAndShuffle() throws Exception {
		MainActivity home = start();
		tap(home, R.id.main_local);
		// The default order is by song name.
		assertEquals("Evening Morning River", rows(home, R.id.music_list));
		row(home, R.id.music_list, 1);
		// Playing from the all-songs list makes set -1 the queue's playlist.
		assertEquals("-1 Morning", queue().getPlaylist().getId() + " " + queue().getCurrentSong().getName());
		// Sort item 1 orders by artist: Anna, Ben, Cleo give Morning, River, Evening, and the
		// queue is reordered to match.
		sort(home, R.id.main_info_sort, 1);
		assertEquals("Morning River Evening", rows(home, R.id.music_list));
		assertEquals("Morning River Evening", names(queue().getSongList()));
		back(home);
		tap(home, R.id.main_recent_play);
		row(home, R.id.music_list, 0);
		// Only Morning has been played, so the recently played set -2 holds just it.
		assertEquals("-2 Morning", queue().getPlaylist().getId() + " " + names(queue().getSongList()));
		back(home);
		tap(home, R.id.main_favourite);
		// Nothing is favourited yet, so the empty layout shows.
		assertEquals(View.VISIBLE, home.findViewById(R.id.music_empty_layout).getVisibility());
		back(home);
		tap(home, R.id.main_recent_add);
		// The mode layout plays the whole recently added set -3 in mode value 3, the same tap
		// PlaybackServiceTest finds sets random mode.
		tap(home, R.id.local_mode_layout);
		Host.runServices();
		assertEquals(-3, queue().getPlaylist().getId());
		assertEquals(3, queue().getPlayMode().getModeValue());
		assertEquals(true, ((MyApplication) Host.app()).playManager.isPlaying());
	}

	@Test
	public void setsOpenTheirSongsAndPlayThem() throws Exception {
		MainActivity home = start();
		tap(home, R.id.main_album);
		// Albums are listed by name, Air before First Light; row 1 opens First Light with its two
		// songs.
		assertEquals("Air First Light", rows(home, R.id.music_list));
		row(home, R.id.music_list, 1);
		assertEquals("First Light 2songs", text(home, R.id.musicset_name) + " " + text(home, R.id.musicset_count));
		assertEquals("Evening Morning", rows(home, R.id.music_list));
		sort(home, R.id.musicset_sort, 1);
		// Sorting by artist inside the set puts Anna's Morning before Cleo's Evening.
		assertEquals("Morning Evening", rows(home, R.id.music_list));
		row(home, R.id.music_list, 1);
		// Playing from the set makes the First Light album set, kind -5, the queue's playlist.
		assertEquals(new MusicSet(-5, "First Light", 0), queue().getPlaylist());
		assertEquals("Evening", queue().getCurrentSong().getName());
		tap(home, R.id.musicset_mode);
		Host.runServices();
		assertEquals(3, queue().getPlayMode().getModeValue());
		back(home);
		back(home);
		tap(home, R.id.main_folder);
		// Folder row 1 is the nested folder, which holds only River.
		row(home, R.id.music_list, 1);
		assertEquals("River", rows(home, R.id.music_list));
	}

	@Test
	public void searchFiltersByNameOrArtistAndLeavesOnBack() throws Exception {
		MainActivity home = start();
		tap(home, R.id.main_info_search);
		TextView edit = (TextView) home.findViewById(R.id.main_search_edittext);
		// Matching ignores case and also checks the artist: ANNA finds Morning through its artist
		// Anna.
		edit.setText("ANNA");
		Host.idle();
		assertEquals("Morning", rows(home, R.id.main_search_list));
		// r matches the names Morning and River and no artist; Evening has no r.
		edit.setText("r");
		Host.idle();
		assertEquals("Morning River", rows(home, R.id.main_search_list));
		row(home, R.id.main_search_list, 1);
		assertEquals("-1 River", queue().getPlaylist().getId() + " " + queue().getCurrentSong().getName());
		edit.setText("xyz");
		Host.idle();
		assertEquals("", rows(home, R.id.main_search_list));
		// A back key delivered before the IME closes the search and returns to the home counts.
		edit.dispatchKeyEventPreIme(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		Host.idle();
		assertEquals("3 songs", text(home, R.id.main_local_count));
	}

	@Test
	public void sortMenuOrdersByNameArtistAlbumAndAddTime() throws Exception {
		MainActivity home = start();
		// Advances the clock a second so Zest's add time comes after the first three songs'.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		MediaStoreProvider.addAudioFile(Host.app(), Host.writeWav(folder.getRoot(), "d.wav", "Zest", "Zed", "Zoo", 100));
		MediaScanner.scanLibrary(Host.app(), false);
		tap(home, R.id.main_local);
		// Items 0 to 3 sort by name, artist, album and add time; the add-time order puts the
		// newest, Zest, first, and within First Light Evening comes before Morning.
		String[] orders = { "Evening Morning River Zest", "Morning River Evening Zest", "River Evening Morning Zest",
				"Zest Evening Morning River" };
		for (int i = 0; i < 4; i++) {
			sort(home, R.id.main_info_sort, i);
			assertEquals(orders[i], rows(home, R.id.music_list));
		}
	}

	@Test
	public void setIdsSelectTheirSongs() throws Exception {
		start();
		MusicDataManager data = MusicDataManager.getInstance();
		data.addPlayRecord(1, 10, 0);
		data.addPlayRecord(3, 20, 0);
		// Song 1 is played twice, yet the recently played set lists each song once.
		data.addPlayRecord(1, 30, 0);
		int mix = data.createPlaylist("Mix").getId();
		// River is added twice; the duplicate is dropped and the first order kept, giving River
		// Morning.
		data.addMusicToPlaylist(Arrays.asList(new Music(3), new Music(1), new Music(3)), mix);
		assertEquals("Morning River", names(data.getMusicList(new MusicSet(-2))));
		assertEquals("River Morning", names(data.getMusicList(new MusicSet(mix))));
		// An artist set is selected by its name, Anna.
		assertEquals("Morning", names(data.getMusicList(new MusicSet(-4, "Anna", 0))));
		// An unknown negative id selects no songs rather than failing.
		assertEquals("", names(data.getMusicList(new MusicSet(-9))));
		// Counts read 2 distinct played songs, 3 artists, 2 albums, 2 folders (music and its
		// subfolder) and 2 songs in Mix, whose id createPlaylist gives as 2 here.
		assertEquals("2 3 2 2 2", data.getCount(-2) + " " + data.getCount(-4) + " " + data.getCount(-5) + " "
				+ data.getCount(-6) + " " + data.getCount(2));
	}

	private MainActivity start() throws Exception {
		Host.setUp();
		File music = folder.newFolder("music");
		Host.writeWav(music, "a.wav", "Morning", "Anna", "First Light", 1000);
		Host.writeWav(music, "b.wav", "Evening", "Cleo", "First Light", 1000);
		// River lives in a subfolder so the folder list has two entries.
		Host.writeWav(new File(music, "more"), "c.wav", "River", "Ben", "Air", 1000);
		MediaStoreProvider.addFolder(Host.app(), music);
		return Host.launch();
	}

	private static MusicQueue queue() {
		return ((MyApplication) Host.app()).playManager.getQueue();
	}

	private static String text(MainActivity home, int id) {
		return ((TextView) home.findViewById(id)).getText().toString();
	}

	private static void tap(MainActivity home, int id) {
		home.findViewById(id).performClick();
		Host.idle();
	}

	private static void back(MainActivity home) {
		home.onBackPressed();
		Host.idle();
	}

	private static void row(MainActivity home, int list, int i) {
		AdapterView<?> view = (AdapterView<?>) home.findViewById(list);
		// Passes the index both as the position and as the row id.
		view.performItemClick(view.getChildAt(i), i, i);
		Host.runServices();
	}

	private static void sort(MainActivity home, int button, int order) {
		tap(home, button);
		PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
		// Calls the popup's listener directly with the item whose id is the sort order, without
		// touching the menu's views.
		shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(order));
		Host.runServices();
	}

	private static String rows(MainActivity home, int list) {
		AdapterView<?> view = (AdapterView<?>) home.findViewById(list);
		StringBuilder text = new StringBuilder();
		// Reads only rows laid out as children, which covers these short lists.
		for (int i = 0; i < view.getChildCount(); i++) {
			text.append(((TextView) view.getChildAt(i).findViewById(R.id.music_item_title)).getText()).append(' ');
		}
		return text.toString().trim();
	}

	private static String names(List<Music> songs) {
		StringBuilder text = new StringBuilder();
		for (Music song : songs) {
			text.append(song.getName()).append(' ');
		}
		return text.toString().trim();
	}
}
