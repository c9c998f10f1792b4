/*
 * Robolectric tests that drive the playlist screen of MainActivity by clicking real views, then
 * check both the rows on screen and the MusicDataManager and MusicPlayer state behind them. Each
 * test builds a fresh app with start, which writes one WAV file per song code into a temporary
 * folder and registers that folder with MediaStoreProvider before launching. The static helpers
 * form a small driver. tap, click, menu and pick perform a click and then call Host.idle. screen
 * and top find the current fragment or the newest child dialog. rows, items and texts read text
 * back by walking the view tree.
 */
package com.prisario.music;

import static java.util.Arrays.asList;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DialogFragment;
import android.app.Fragment;
import android.appwidget.AppWidgetManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.mobeta.android.dslv.DragSortListView;
import com.prisario.music.activity.MainActivity;
import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.entity.Music;
import com.prisario.music.entity.MusicSet;
import com.prisario.music.model.media.MusicDataManager;
import com.prisario.music.model.playback.MusicPlayer;
import com.prisario.music.widget.Widget4x1White;
import com.superdev.msica.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import mediastore.MediaStoreProvider;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowToast;

/** Playlists and a playlist's songs; the helpers serve SongMenuTest and SetMenuTest too. */
@RunWith(RobolectricTestRunner.class)
public class PlaylistTest {
	/**
	 * Each test gets its own folder for the WAV files that start writes, and JUnit deletes it
	 * afterwards.
	 */
	@Rule
	public TemporaryFolder dir = new TemporaryFolder();

	@Test
	public void newPlaylistFollowsFavourites() throws Exception {
		// tap returns whatever fragment sits in the container after the click, which here is the
		// playlist list.
		Fragment f = tap(start(dir), R.id.main_playlist);
		// On this screen main_info_search opens the new-playlist dialog, which top then finds as
		// the newest child fragment.
		click(f, R.id.main_info_search);
		name(top(f), "Road");
		assertEquals(asList("Favourites", "Road"), rows(f));
		// Favourites at row 0 must have its menu button hidden entirely (GONE, not INVISIBLE).
		assertEquals(View.GONE, row(f, 0).findViewById(R.id.music_item_menu).getVisibility());
	}

	@Test
	public void emptyOrTakenNamesAreRefused() throws Exception {
		Fragment f = tap(start(dir), R.id.main_playlist);
		click(f, R.id.main_info_search);
		Fragment d = top(f);
		// A single space must be refused like an empty name.
		name(d, " ");
		assertEquals("Please fill in every field", toast());
		name(d, "Favourites");
		assertEquals("A playlist with this name already exists", toast());
		// After both refusals the dialog must still be attached, and no playlist may have been
		// added.
		assertTrue(d.isAdded());
		assertEquals(asList("Favourites"), rows(f));
	}

	@Test
	public void renameThroughTheMenu() throws Exception {
		MainActivity a = start(dir);
		// Road is created in the store before the screen opens, so it shows as row 1 after
		// Favourites.
		db().createPlaylist("Road");
		Fragment f = tap(a, R.id.main_playlist);
		pick(menu(f, 1), "Rename playlist");
		name(top(f), "Trip");
		assertEquals(asList("Favourites", "Trip"), rows(f));
	}

	@Test
	public void deletingThePlayingListPlaysAllSongsPaused() throws Exception {
		// With the one song AX, road(a, 1) makes Road hold only A.
		MainActivity a = start(dir, "AX");
		click(road(a, 1), R.id.local_mode_layout);
		Host.runServices();
		assertEquals("Road", player().getQueue().getPlaylist().getName());
		// Going back returns to the playlist list, where Road is row 1 and can be deleted through
		// its menu.
		a.goBack();
		Host.idle();
		pick(menu(screen(a), 1), "Delete playlist");
		Host.runServices();
		assertEquals(asList("Favourites"), rows(screen(a)));
		// Once its playlist is deleted, the queue's playlist has id -1 instead of Road's id, and
		// playback is stopped.
		assertEquals(-1, player().getQueue().getPlaylist().getId());
		assertFalse(player().isPlaying());
	}

	@Test
	public void dragMovesPlaylistsAndRenumbersThemForGood() throws Exception {
		MainActivity a = start(dir);
		// Adds A, B and C after Favourites, so there are four rows whose sort values must end up 1
		// to 4.
		for (String s : new String[] { "A", "B", "C" }) {
			db().createPlaylist(s);
		}
		((DragSortListView) list(tap(a, R.id.main_playlist))).moveItem(1, 3);
		Host.idle();
		assertEquals(asList("Favourites", "B", "C", "A"), rows(screen(a)));
		// Leaving the screen and reopening it reloads the list, which shows that the order was
		// stored and not only redrawn.
		a.goBack();
		Host.idle();
		assertEquals(asList("Favourites", "B", "C", "A"), rows(tap(a, R.id.main_playlist)));
		List<Integer> sorts = new ArrayList<>();
		for (MusicSet s : db().getPlaylists()) {
			sorts.add(s.getSort());
		}
		// The stored sort values are renumbered in the new order with no gaps.
		assertEquals(asList(1, 2, 3, 4), sorts);
	}

	@Test
	public void addSongsTicksTheNewOnes() throws Exception {
		MainActivity a = start(dir, "AX", "BX", "CY");
		// Road holds only A. On Road's screen main_info_search opens a picker that lists all three
		// songs.
		click(road(a, 1), R.id.main_info_search);
		Fragment f = screen(a);
		// A is already in the playlist, so its box is ticked and disabled.
		assertFalse(row(f, 0).findViewById(R.id.music_item_checkbox).isEnabled());
		assertTrue(((CheckBox) row(f, 0).findViewById(R.id.music_item_checkbox)).isChecked());
		CheckBox all = (CheckBox) f.getView().findViewById(R.id.main_info_checkbox);
		// Select-all ticks every row. Unticking row 2 (C) afterwards must clear the select-all
		// box.
		all.performClick();
		Host.idle();
		row(f, 2).findViewById(R.id.music_item_checkbox).performClick();
		assertFalse(all.isChecked());
		click(f, R.id.main_info_save);
		Host.settle(500);
		Host.runServices();
		// Only the newly ticked B is added after A.
		assertEquals(asList("A", "B"), rows(screen(a)));
	}

	@Test
	public void addingThePlayingSongToFavouritesMarksItOnTheWidget() throws Exception {
		MainActivity a = start(dir, "AX", "BX");
		// The shadow manager hosts one 4x1 widget, whose current views are read back at the end.
		ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(a));
		int id = widgets.createWidget(Widget4x1White.class, R.layout.widget_four_white);
		tap(a, R.id.main_local_play);
		Host.runServices();
		pick(tap(a, R.id.main_playlist), "Favourites");
		click(screen(a), R.id.main_info_search);
		// Ticks row 0 in the Favourites picker and saves. The widget must then show the
		// selected-favourite drawable, which is checked through the resource id the drawable was
		// made from.
		row(screen(a), 0).findViewById(R.id.music_item_checkbox).performClick();
		click(screen(a), R.id.main_info_save);
		Host.settle(500);
		Host.runServices();
		ImageView favourite = (ImageView) widgets.getViewFor(id).findViewById(R.id.btnFavourite);
		assertEquals(R.drawable.widget_favourite_selected, shadowOf(favourite.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void dragOfSongsIsSaved() throws Exception {
		MainActivity a = start(dir, "AX", "BX", "CY");
		((DragSortListView) list(road(a, 3))).moveItem(0, 2);
		Host.settle(500);
		a.goBack();
		Host.idle();
		// Road is opened again from the playlist list, so the order read back is the saved one.
		pick(screen(a), "Road");
		assertEquals(asList("B", "C", "A"), rows(screen(a)));
	}

	@Test
	public void removeTakesTheSongOutOfThePlaylist() throws Exception {
		Fragment f = road(start(dir, "AX", "BX"), 2);
		pick(menu(f, 0), "Remove from list");
		Host.runServices();
		assertEquals(asList("B"), rows(f));
		// The test reads the store directly. Favourites has id 1, so Road, the first playlist
		// created, is MusicSet(2).
		assertEquals(asList("B"), titles(db().getMusicList(new MusicSet(2))));
	}

	/** Playlist "Road" with the first n songs, opened from the playlist screen. */
	private static Fragment road(MainActivity a, int n) {
		// The new playlist's id receives the first n songs of getAllMusic. If n is larger than the
		// number of songs, subList throws.
		db().addMusicToPlaylist(db().getAllMusic().subList(0, n), db().createPlaylist("Road").getId());
		// pick opens Road by matching its row text.
		pick(tap(a, R.id.main_playlist), "Road");
		return screen(a);
	}

	/** Song "AX" is title A, artist and album X, in AX.wav. */
	static MainActivity start(TemporaryFolder t, String... songs) throws IOException {
		Host.setUp();
		for (String s : songs) {
			Host.writeWav(t.getRoot(), s + ".wav", s.substring(0, 1), s.substring(1), s.substring(1), 1000);
		}
		// The files are written and their folder registered before launch, so they are in the
		// media store when the activity starts.
		MediaStoreProvider.addFolder(Host.app(), t.getRoot());
		return Host.launch();
	}

	/**
	 * This is the same singleton the app's screens use, so tests can read and seed the library
	 * directly.
	 */
	static MusicDataManager db() {
		return MusicDataManager.getInstance();
	}

	static MusicPlayer player() {
		return ((MyApplication) Host.app()).playManager;
	}

	/**
	 * Only the latest toast is returned, so each check must come right after the action that
	 * raised it.
	 */
	static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	static Fragment screen(Activity a) {
		return a.getFragmentManager().findFragmentById(R.id.main_fragment_container);
	}

	static Fragment tap(Activity a, int id) {
		a.findViewById(id).performClick();
		Host.idle();
		return screen(a);
	}

	static void click(Fragment f, int id) {
		f.getView().findViewById(id).performClick();
		Host.idle();
	}

	/**
	 * Shows the dialog without a tag and idles before returning, because callers read d.getView()
	 * straight away.
	 */
	static <T extends DialogFragment> T show(Activity a, T d) {
		d.show(a.getFragmentManager(), null);
		Host.idle();
		return d;
	}

	/** The newest dialog shown by f. */
	static Fragment top(Fragment f) {
		// Relies on the child manager listing fragments in the order they were added. A dialog
		// shown through any other manager is not found here.
		List<Fragment> l = f.getChildFragmentManager().getFragments();
		return l.get(l.size() - 1);
	}

	/**
	 * Searches depth-first, pre-order, from f's root view (including the root itself) and returns
	 * the first AdapterView. It returns null when there is none, and row and rows then throw.
	 */
	static AdapterView<?> list(Fragment f) {
		for (View v : views(f.getView())) {
			if (v instanceof AdapterView) {
				return (AdapterView<?>) v;
			}
		}
		return null;
	}

	static View row(Fragment f, int i) {
		// getChildAt counts laid-out child views, so i is a position among the rows on screen, not
		// an adapter position.
		return list(f).getChildAt(i);
	}

	/** Opens row i's menu. */
	static Fragment menu(Fragment f, int i) {
		row(f, i).findViewById(R.id.music_item_menu).performClick();
		Host.idle();
		return top(f);
	}

	/** The first text of each row on screen. */
	static List<String> rows(Fragment f) {
		// Only rows that are currently laid out are read, so rows scrolled off screen are missed.
		// A row with no TextView makes get(0) throw.
		List<String> r = new ArrayList<>();
		for (int i = 0; i < list(f).getChildCount(); i++) {
			r.add(texts(row(f, i)).get(0));
		}
		return r;
	}

	/** The first text of each row of f's list. */
	static List<String> items(Fragment f) {
		// Unlike rows, this builds a fresh view for every adapter position with getView(i, null,
		// l), so items off screen are included too.
		AdapterView<?> l = list(f);
		List<String> r = new ArrayList<>();
		for (int i = 0; i < l.getCount(); i++) {
			r.add(texts(l.getAdapter().getView(i, null, l)).get(0));
		}
		return r;
	}

	/** Clicks the row of f's list that shows the text. */
	static void pick(Fragment f, String text) {
		// Rows are built fresh from the adapter, and the first row with a TextView whose text
		// exactly equals text is clicked. Its position is also passed as the item id. If nothing
		// matches, the test fails with the text that was sought.
		AdapterView<?> l = list(f);
		for (int i = 0; i < l.getCount(); i++) {
			View v = l.getAdapter().getView(i, null, l);
			if (texts(v).contains(text)) {
				l.performItemClick(v, i, i);
				Host.idle();
				return;
			}
		}
		fail(text);
	}

	static void type(Fragment d, int id, String text) {
		((EditText) d.getView().findViewById(id)).setText(text);
	}

	static void ok(Fragment d) {
		d.getView().findViewById(R.id.dialog_button_ok).performClick();
		Host.idle();
	}

	static void name(Fragment d, String text) {
		type(d, R.id.new_playlist_edittext, text);
		ok(d);
	}

	static List<String> titles(List<Music> songs) {
		List<String> r = new ArrayList<>();
		for (Music m : songs) {
			r.add(m.getName());
		}
		return r;
	}

	/**
	 * Buttons extend TextView, so their labels are collected too, in the same pre-order as views.
	 */
	static List<String> texts(View v) {
		List<String> r = new ArrayList<>();
		for (View c : views(v)) {
			if (c instanceof TextView) {
				r.add(((TextView) c).getText().toString());
			}
		}
		return r;
	}

	private static List<View> views(View v) {
		// The list holds v itself first, then each child's subtree in child order. A view that is
		// not a ViewGroup yields just itself.
		List<View> r = new ArrayList<>(asList(v));
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			r.addAll(views(((ViewGroup) v).getChildAt(i)));
		}
		return r;
	}
}
