/*
 * Each test builds a small library with start, then works the real controls (list rows, play bar,
 * play screen, queue and current-list dialogs, notification, media keys, headset broadcasts, sleep
 * timer and home-screen widgets) and checks the player the application holds in playManager.
 * Helpers that click also call Host.runServices, because the controls reach the player through the
 * service, whose pending work must run before any state is read. Timed behaviour such as fades,
 * song ends and the sleep timer is checked by advancing the main looper's clock with idleFor.
 */
package com.prisario.music;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RemoteControlClient;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.mobeta.android.dslv.DragSortListView;
import com.prisario.music.activity.MainActivity;
import com.prisario.music.activity.MusicPlayActivity;
import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.entity.Music;
import com.prisario.music.model.media.MusicDataManager;
import com.prisario.music.model.playback.MusicPlayer;
import com.prisario.music.service.MediaButtonReceiver;
import com.prisario.music.widget.Widget2x2Transparent;
import com.prisario.music.widget.Widget4x1Transparent;
import com.prisario.music.widget.Widget4x1White;
import com.superdev.msica.R;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;

import mediastore.MediaStoreProvider;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer.InvalidStateBehavior;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The playback jobs, each driven from the app's screens (or the outside parts) through MusicPlayService. */
@RunWith(RobolectricTestRunner.class)
public class PlaybackServiceTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/** Songs S0, S1, ... (artist A0 for S0 and S1, A1 for S2) of the given length, then the launcher. */
	private static MainActivity start(File dir, int songs, int ms) throws Exception {
		Host.setUp();
		for (int i = 0; i < songs; i++) {
			Host.writeWav(dir, "s" + i + ".wav", "S" + i, "A" + i / 2, "B", ms);
		}
		MediaStoreProvider.addFolder(Host.app(), dir);
		return Host.launch();
	}

	private static MusicPlayer player() {
		// The one MusicPlayer the application holds; every check on playback state reads it.
		return ((MyApplication) Host.app()).playManager;
	}

	private static String song() {
		return player().getQueue().getCurrentSong().getName();
	}

	private static String queue() {
		String names = "";
		for (Music music : player().getQueue().getSongList()) {
			// Names are joined with no separator, so three songs read as S0S1S2.
			names += music.getName();
		}
		return names;
	}

	private static void click(View view) {
		view.performClick();
		// Runs the service work the click started, so the player state is current when read.
		Host.runServices();
	}

	private static void click(Activity activity, int id) {
		click(activity.findViewById(id));
	}

	private static void row(View list, int position) {
		((AdapterView<?>) list).performItemClick(((AdapterView<?>) list).getChildAt(position), position, position);
		Host.runServices();
	}

	private static Dialog dialog() {
		// Lets a dialog opened by the previous action show before the latest one is taken.
		Host.idle();
		return ShadowDialog.getLatestDialog();
	}

	private static void idleFor(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	private static int icon(View root, int id) {
		// Gives the resource id the drawable was created from, so icons compare by resource.
		return shadowOf(((ImageView) root.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	private static Activity playScreen(MainActivity home) {
		home.findViewById(R.id.play_bar).performClick();
		// The play bar starts MusicPlayActivity by intent; building the activity from that intent
		// gives the screen the app would show.
		return Robolectric.buildActivity(MusicPlayActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
	}

	@Test
	public void listRowPlaysAndPlayBarPausesAndSkipsWithFades() throws Exception {
		MainActivity home = start(folder.newFolder(), 3, 5000);
		AudioManager audio = (AudioManager) Host.app().getSystemService(Context.AUDIO_SERVICE);
		// Volume 10 is the level both fades must return to.
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, 10, 0);
		// The player's own MediaPlayer, read by field name to check its shadow state.
		MediaPlayer media = ReflectionHelpers.getField(player(), "mediaPlayer");
		click(home, R.id.main_local);
		row(home.findViewById(R.id.music_list), 1);
		assertEquals("S1", song());
		assertTrue(player().isPlaying());
		// fade in: starts low and climbs back to the level set
		assertTrue(audio.getStreamVolume(AudioManager.STREAM_MUSIC) < 10);
		idleFor(2000);
		assertEquals(10, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		click(home, R.id.play_bar_play);
		// isPlaying turns false at once, before the fade out ends.
		assertFalse(player().isPlaying());
		// fade out: the player pauses once silent, then the level comes back
		assertEquals(State.STARTED, shadowOf(media).getState());
		idleFor(2000);
		assertEquals(State.PAUSED, shadowOf(media).getState());
		assertEquals(10, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		// Next plays S2 and the MediaPlayer is started right away.
		click(home, R.id.play_bar_next);
		assertEquals("S2", song());
		assertEquals(State.STARTED, shadowOf(media).getState());
		// The mode layout switches to random mode and playback goes on.
		click(home, R.id.local_mode_layout);
		assertTrue(player().getQueue().getPlayMode().isRandomMode());
		assertTrue(player().isPlaying());
	}

	@Test
	public void playedSongShowsInRecentlyPlayedAndGetsItsDurationStored() throws Exception {
		File dir = folder.newFolder();
		Host.setUp();
		Host.writeWav(dir, "s.wav", "S", "A", "B", 3000);
		MediaStoreProvider.addFolder(Host.app(), dir);
		ContentValues none = new ContentValues();
		none.put("duration", 0);
		ContentResolver store = Host.app().getContentResolver();
		// Zeroes every stored duration, so the later read proves the player wrote the length back.
		store.update(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, none, null, null);
		MainActivity home = Host.launch();
		click(home, R.id.main_local_play);
		// Recently played shows the one song just played.
		click(home, R.id.main_recent_play);
		assertEquals(1, ((AdapterView<?>) home.findViewById(R.id.music_list)).getCount());
		Cursor cursor = store.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, new String[] { "duration" }, null, null, null);
		cursor.moveToFirst();
		// The store now holds the measured length, 3000 ms, the length the WAV was written with.
		assertEquals(3000, cursor.getInt(0));
	}

	@Test
	public void unplayableSongIsSkippedWithAToast() throws Exception {
		File dir = folder.newFolder();
		// 64 zero bytes make a file the player cannot open; the toast names it s1x.
		Files.write(new File(dir, "s1x.wav").toPath(), new byte[64]);
		MainActivity home = start(dir, 3, 5000);
		click(home, R.id.main_local);
		row(home.findViewById(R.id.music_list), 1);
		// In name order s1x falls between S1 and S2, so next from S1 reaches it, fails, shows the
		// toast and moves on to S2.
		click(home, R.id.play_bar_next);
		assertEquals("Cannot play s1x", ShadowToast.getTextOfLatestToast());
		assertEquals("S2", song());
		assertTrue(player().isPlaying());
	}

	@Test
	public void playerErrorLoadsTheSongAgainAndPlaysOn() throws Exception {
		MainActivity home = start(folder.newFolder(), 2, 5000);
		click(home, R.id.main_local_play);
		MediaPlayer media = ReflectionHelpers.getField(player(), "mediaPlayer");
		// the reset player is loaded again before it starts: never started idle
		shadowOf(media).setInvalidStateBehavior(InvalidStateBehavior.ASSERT);
		shadowOf(media).invokeErrorListener(MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
		// Back to silent so later calls on the shadow do not throw on state.
		shadowOf(media).setInvalidStateBehavior(InvalidStateBehavior.SILENT);
		assertTrue(player().isPlaying());
	}

	@Test
	public void playOnAnEmptyLibraryDoesNothing() throws Exception {
		MainActivity home = start(folder.newFolder(), 0, 0);
		// With no songs, play, pause and next each do nothing and the queue stays empty.
		click(home, R.id.main_local_play);
		click(home, R.id.play_bar_play);
		click(home, R.id.play_bar_next);
		assertFalse(player().isPlaying());
		assertTrue(player().getQueue().isEmpty());
		// No notification is posted when nothing plays.
		assertEquals(0, shadowOf((NotificationManager) Host.app().getSystemService(Context.NOTIFICATION_SERVICE)).size());
		assertEquals("0:00", text(playScreen(home).getWindow().getDecorView(), R.id.music_play_time));
	}

	/** The mode button steps through the four modes in order, icon and title following; each acts as named. */
	@Test
	public void playModesStepInOrderAndActAsNamed() throws Exception {
		MainActivity home = start(folder.newFolder(), 2, 5000);
		click(home, R.id.main_local_play);
		click(home, R.id.play_bar_list);
		// The current-list dialog holds the mode button and the title checked here.
		View popup = dialog().getWindow().getDecorView();
		// Four taps cycle through all the modes, so the starting mode is the last one listed,
		// repeat all.
		String[] titles = { "Shuffle", "Repeat one", "Play in order", "Repeat all" };
		int[] icons = { R.drawable.mode_random, R.drawable.mode_single_cycle, R.drawable.mode_list, R.drawable.mode_list_cycle };
		for (int i = 0; i < 4; i++) {
			click(popup.findViewById(R.id.current_list_mode));
			assertTrue(text(popup, R.id.current_list_title).startsWith(titles[i]));
			assertEquals(icons[i], icon(popup, R.id.current_list_mode));
			if (i == 1) {
				// past one song's end: list repeat would be on S1 now
				idleFor(7000);
				assertEquals("S0", song());
				assertTrue(player().isPlaying());
			} else if (i == 2) {
				// S0 is 2 s into its repeat here; 12 s covers its last 3 s and all 5 s of S1, and
				// play-in-order mode stops at the end of the list instead of wrapping.
				idleFor(12000);
				assertEquals("S1", song());
				assertFalse(player().isPlaying());
			}
		}
	}

	@Test
	public void setMenuPlaysAndEnqueues() throws Exception {
		MainActivity home = start(folder.newFolder(), 3, 5000);
		click(home, R.id.main_artist);
		// Artists list A0 (S0 and S1) then A1 (S2).
		AdapterView<?> artists = (AdapterView<?>) home.findViewById(R.id.music_list);
		for (int i = 0; i < 2; i++) {
			click(artists.getChildAt(i).findViewById(R.id.music_item_menu));
			// Menu item 0 on A0 plays its songs; item 1 on A1 adds S2 to the queue and leaves the
			// current song as it is.
			row(dialog().findViewById(R.id.music_menu_grid), i);
		}
		assertEquals("S0S1S2", queue());
		assertEquals("S0", song());
		assertTrue(player().isPlaying());
	}

	@Test
	public void playScreenFollowsTheSongAndItsControlsAct() throws Exception {
		File dir = folder.newFolder();
		MainActivity home = start(dir, 3, 5000);
		// Lyrics beside S0 with lines at 1 s and 2 s.
		Files.write(new File(dir, "s0.lrc").toPath(), "[00:01.00]one\n[00:02.00]two".getBytes());
		click(home, R.id.main_local_play);
		Activity play = playScreen(home);
		idleFor(2500);
		// At 2.5 s the screen's texts read, in order: back, title, artist, queue, elapsed 0:02,
		// length 0:05 and the three controls.
		assertEquals(Arrays.asList("Back", "S0", "A0", "Queue", "0:02", "0:05", "Previous", "Pause", "Next"), Host.texts(play));
		View pager = play.findViewById(R.id.music_play_pager);
		View lyrics = pager.findViewById(0).findViewById(R.id.music_play_lrc);
		// At 2.5 s the line at 2 s, index 1, is current.
		assertEquals(1, (int) ReflectionHelpers.getField(lyrics, "current"));
		SeekBar bar = (SeekBar) play.findViewById(R.id.music_play_seekbar);
		bar.setProgress(4000);
		// The seek happens when the touch ends, so calling the stop listener applies the bar's
		// progress.
		shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
		Host.idle();
		assertEquals(4000, player().getCurrentPosition());
		// a fling to the left plays the next page's song
		long t = SystemClock.uptimeMillis();
		for (int i = 0; i < 4; i++) {
			// Action 0 is down, 2 is move and 1 is up; x falls from 300 by 96 every 10 ms, a fast
			// swipe to the left.
			pager.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, i == 0 ? 0 : i == 3 ? 1 : 2, 300 - i * 96, 100, 0));
		}
		Host.runServices();
		assertEquals("S1", song());
		// Previous goes back to S0 and the title follows.
		click(play, R.id.music_play_previous);
		assertEquals("S0", text(play.getWindow().getDecorView(), R.id.music_play_title));
		click(play, R.id.music_play_mode);
		// From repeat all, one tap gives shuffle.
		assertEquals("Shuffle", play.findViewById(R.id.music_play_mode).getContentDescription());
		click(play, R.id.music_play_favourite);
		// Favouriting adds the song to playlist 1.
		assertEquals(1, MusicDataManager.getInstance().getCount(1));
		assertEquals("Remove from favourites", play.findViewById(R.id.music_play_favourite).getContentDescription());
		click(play, R.id.music_play_lrc_show);
		// shuffle put the pages in random order: every page built hides its lyrics
		ViewGroup pages = (ViewGroup) pager;
		for (int i = 0; i < pages.getChildCount(); i++) {
			assertEquals(View.GONE, pages.getChildAt(i).findViewById(R.id.music_play_lrc).getVisibility());
		}
		click(play, R.id.music_play_share);
		// Share opens a chooser.
		assertEquals(Intent.ACTION_CHOOSER, shadowOf(play).getNextStartedActivity().getAction());
		click(play, R.id.music_play_add);
		assertNotNull(dialog().findViewById(R.id.add_song_list));
		click(play, R.id.music_play_lrc_show);
		click(play, R.id.music_play_lrc_search);
		assertNotNull(dialog().findViewById(R.id.lrc_search_list));
	}

	@Test
	public void playQueueDragTapAndRowMenuRemove() throws Exception {
		MainActivity home = start(folder.newFolder(), 3, 5000);
		click(home, R.id.main_local_play);
		Activity play = playScreen(home);
		click(play, R.id.music_play_toggle_queue);
		DragSortListView list = (DragSortListView) play.findViewById(R.id.playlist_draglistview);
		// Tapping row 2 plays S2.
		row(list, 2);
		assertEquals("S2", song());
		// Moving S0 from the top to the end gives S1 S2 S0, and the current index follows S2 from
		// 2 to 1.
		list.moveItem(0, 2);
		Host.runServices();
		assertEquals("S1S2S0", queue());
		assertEquals(1, player().getQueue().getCurrentIndex());
		click(list.getChildAt(1).findViewById(R.id.music_item_menu));
		// Item 1 of the row menu removes the song; the removed S2 was the current one, and S0
		// moves up into its row.
		row(dialog().findViewById(R.id.music_add_listview), 1);
		assertEquals("S1S0", queue());
		assertEquals("S0", text(list.getChildAt(1), R.id.music_item_title));
	}

	@Test
	public void currentListTapRemoveSaveAndClear() throws Exception {
		MainActivity home = start(folder.newFolder(), 3, 5000);
		click(home, R.id.main_local_play);
		click(home, R.id.play_bar_list);
		Dialog popup = dialog();
		AdapterView<?> list = (AdapterView<?>) popup.findViewById(R.id.current_list_listview);
		// Row 1 plays S1.
		row(list, 1);
		assertEquals("S1", song());
		// Removing S0 at row 0 leaves S1 S2.
		click(list.getChildAt(0).findViewById(R.id.current_list_remove));
		assertEquals("S1S2", queue());
		click(popup.findViewById(R.id.current_list_save));
		Dialog name = dialog();
		((TextView) name.findViewById(R.id.new_playlist_edittext)).setText("Mine");
		click(name.findViewById(R.id.dialog_button_ok));
		// Index 1 is the new list Mine, after the favourites list at 0, and it holds both songs.
		assertEquals(2, MusicDataManager.getInstance().getPlaylists().get(1).getMusicCount());
		click(popup.findViewById(R.id.current_list_delete));
		// Clearing the list after the confirm empties the queue, stops playback and closes the
		// dialog.
		click(dialog().findViewById(R.id.dialog_button_ok));
		assertTrue(player().getQueue().isEmpty());
		assertFalse(player().isPlaying());
		assertFalse(popup.isShowing());
	}

	@Test
	public void notificationShowsTheSongAndItsButtonsAct() throws Exception {
		MainActivity home = start(folder.newFolder(), 3, 5000);
		click(home, R.id.main_local_play);
		NotificationManager manager = (NotificationManager) Host.app().getSystemService(Context.NOTIFICATION_SERVICE);
		// Notification id 1; its RemoteViews are applied to a real view so its texts can be read
		// and its buttons clicked.
		View view = shadowOf(manager).getNotification(1).contentView.apply(Host.app(), new FrameLayout(Host.app()));
		assertEquals("S0", text(view, R.id.notify_text));
		assertEquals(MusicPlayActivity.class.getName(),
				shadowOf(shadowOf(manager).getNotification(1).contentIntent).getSavedIntent().getComponent().getClassName());
		// Host.runServices returns the service, whose remote control client must report playing.
		Object remote = ReflectionHelpers.getField(Host.runServices(), "remoteClient");
		assertEquals(RemoteControlClient.PLAYSTATE_PLAYING, (int) ReflectionHelpers.getField(remote, "mPlaybackState"));
		click(view.findViewById(R.id.notify_next));
		click(view.findViewById(R.id.notify_next));
		click(view.findViewById(R.id.notify_previous));
		// Next, next, previous from S0 goes to S1, then S2, then back to S1.
		assertEquals("S1", song());
		click(view.findViewById(R.id.notify_play_pause));
		assertFalse(player().isPlaying());
		assertEquals(RemoteControlClient.PLAYSTATE_PAUSED, (int) ReflectionHelpers.getField(remote, "mPlaybackState"));
		// Exit cancels the notification.
		click(view.findViewById(R.id.notify_exit));
		assertEquals(0, shadowOf(manager).size());
	}

	@Test
	public void mediaKeysAndHeadsetAct() throws Exception {
		Intent plugged = new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 1);
		// Sticky, so the app sees a headset already plugged in when it registers.
		Host.app().sendStickyBroadcast(plugged);
		MainActivity home = start(folder.newFolder(), 3, 5000);
		// a headset already plugged in when the app starts is no plug
		assertFalse(player().isPlaying());
		for (int key : new int[] { KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE, KeyEvent.KEYCODE_MEDIA_NEXT }) {
			// Sent to MediaButtonReceiver the way the system delivers media keys; play/pause
			// starts S0 and next moves on to S1.
			Host.app().sendBroadcast(new Intent(Intent.ACTION_MEDIA_BUTTON).setComponent(new ComponentName(Host.app(), MediaButtonReceiver.class))
					.putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_DOWN, key)));
			Host.runServices();
		}
		assertEquals("S1", song());
		assertTrue(player().isPlaying());
		Host.app().sendStickyBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 0));
		Host.runServices();
		// Unplugging pauses.
		assertFalse(player().isPlaying());
		Host.app().sendStickyBroadcast(plugged);
		Host.runServices();
		// Plugging back in after that pause resumes playback.
		assertTrue(player().isPlaying());
	}

	/** Picks option (0..4 presets, 5 custom, 6 off) in the main menu's sleep timer, with the custom text, and OKs. */
	private static void sleep(MainActivity home, int option, String custom) {
		click(home, R.id.main_info_menu);
		click(home, R.id.main_menu_sleep);
		ViewGroup options = (ViewGroup) dialog().findViewById(R.id.sleep_item_container);
		// Option rows sit at even child indices; child 10 is row 5, the custom one, and its text
		// is set whichever option is chosen.
		options.getChildAt(option * 2).findViewById(R.id.sleep_item_checkbox).performClick();
		((TextView) options.getChildAt(10).findViewById(R.id.sleep_item_edittext)).setText(custom);
		click(dialog().findViewById(R.id.dialog_button_ok));
	}

	@Test
	public void sleepTimerStopsPlaybackAndOffCancels() throws Exception {
		MainActivity home = start(folder.newFolder(), 2, 60000);
		click(home, R.id.main_local_play);
		// A custom text that is not a number still sets a timer, reported as 15 minutes.
		sleep(home, 5, "x");
		assertEquals("Music stops in 15 minutes", ShadowToast.getTextOfLatestToast());
		sleep(home, 6, "");
		// Off cancels it: 16 minutes later the songs still play.
		idleFor(16 * 60000);
		assertTrue(player().isPlaying());
		sleep(home, 0, "");
		// Preset 0 stops playback at 10 minutes: still playing a second before, stopped a second
		// after.
		idleFor(10 * 60000 - 1000);
		assertTrue(player().isPlaying());
		idleFor(2000);
		assertFalse(player().isPlaying());
	}

	private static void showing(ShadowAppWidgetManager widgets, int[] ids, String title, int playIcon) {
		for (int id : ids) {
			// Every widget kind shows "title - artist" and the icon for the play button's state.
			assertEquals(title, text(widgets.getViewFor(id), R.id.widget_tv_small_music_title));
			assertEquals(playIcon, icon(widgets.getViewFor(id), R.id.btnPlay));
		}
	}

	@Test
	public void widgetsShowTheSongAndTheirButtonsAct() throws Exception {
		MainActivity home = start(folder.newFolder(), 3, 5000);
		click(home, R.id.main_local_play);
		ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(Host.app()));
		int[] ids = { widgets.createWidget(Widget2x2Transparent.class, R.layout.widget_2x2),
				widgets.createWidget(Widget4x1Transparent.class, R.layout.widget_four_transparent),
				widgets.createWidget(Widget4x1White.class, R.layout.widget_four_white) };
		for (int id : ids) {
			// onEnabled is called by hand; the widgets update from the service work run next.
			widgets.getAppWidgetProviderFor(id).onEnabled(Host.app());
		}
		Host.runServices();
		// Playing, so the play button shows the pause icon.
		showing(widgets, ids, "S0 - A0", R.drawable.widget_pause_selector);
		click(widgets.getViewFor(ids[0]).findViewById(R.id.btnNext));
		// Next and play pressed on two different widgets update all three to S1 and paused.
		click(widgets.getViewFor(ids[1]).findViewById(R.id.btnPlay));
		assertFalse(player().isPlaying());
		showing(widgets, ids, "S1 - A0", R.drawable.widget_play_selector);
		click(widgets.getViewFor(ids[2]).findViewById(R.id.btnMode));
		click(widgets.getViewFor(ids[1]).findViewById(R.id.btnFavourite));
		assertTrue(player().getQueue().getPlayMode().isRandomMode());
		// Favourite on one widget adds the song to playlist 1, and another widget's icon follows.
		assertEquals(1, MusicDataManager.getInstance().getCount(1));
		assertEquals(R.drawable.widget_favourite_selected, icon(widgets.getViewFor(ids[2]), R.id.btnFavourite));
		click(widgets.getViewFor(ids[2]).findViewById(R.id.btnPrevious));
		// Previous while paused starts playback again.
		assertTrue(player().isPlaying());
	}
}
