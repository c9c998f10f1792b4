/*
 * Tests the menu that MusicMenuDialog3 shows for a set of songs, opened from the artist, album and
 * playlist screens through PlaylistTest's static driver. Each test checks what one offer changes:
 * the player queue, a playlist's songs, files on disk and in the store, or a set's image path. Two
 * tests show the dialog directly for given set ids, to check which offers appear and that all of
 * them fit in the grid.
 */
package com.prisario.music;

import static com.prisario.music.PlaylistTest.*;
import static java.util.Arrays.asList;
import static org.junit.Assert.*;

import android.app.Fragment;
import android.view.View;
import android.widget.GridView;

import com.prisario.music.activity.MainActivity;
import com.prisario.music.dialog.MusicMenuDialog3;
import com.prisario.music.entity.MusicSet;
import com.superdev.msica.R;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** The menu of artists, albums, folders and playlists (MusicMenuDialog3). */
@RunWith(RobolectricTestRunner.class)
public class SetMenuTest {
	@Rule
	public TemporaryFolder dir = new TemporaryFolder();

	@Test
	public void playThenEnqueue() throws Exception {
		// The songs AX, BX and CY give artist X with A and B as row 0, and artist Y with C as row
		// 1.
		Fragment f = tap(start(dir, "AX", "BX", "CY"), R.id.main_artist);
		pick(menu(f, 0), "Play");
		Host.runServices();
		// The queue's playlist takes the artist's name.
		assertEquals("X", player().getQueue().getPlaylist().getName());
		assertTrue(player().isPlaying());
		pick(menu(f, 1), "Add to queue");
		Host.runServices();
		// Enqueuing Y appends C after the A and B already queued.
		assertEquals(asList("A", "B", "C"), titles(player().getQueue().getSongList()));
	}

	@Test
	public void addTheSetToAPlaylist() throws Exception {
		// On the album screen, row 0 is album X holding A and B.
		Fragment f = tap(start(dir, "AX", "BX", "CY"), R.id.main_album);
		pick(menu(f, 0), "Add to list");
		pick(top(f), "Favourites");
		assertEquals("Added to the playlist", toast());
		// Favourites is MusicSet(1).
		assertEquals(asList("A", "B"), titles(db().getMusicList(new MusicSet(1))));
	}

	@Test
	public void deleteTheSetsFilesOrFail() throws Exception {
		Fragment f = tap(start(dir, "AX", "BX", "CY"), R.id.main_artist);
		pick(menu(f, 0), "Delete file");
		Fragment confirm = top(f);
		// the delete waits on the library meanwhile: its progress shows till the result
		synchronized (db()) {
			ok(confirm);
			// While the db monitor is held, the latest dialog (the progress shown during the
			// delete) must still be visible.
			assertTrue(ShadowDialog.getLatestDialog().isShowing());
		}
		Host.settle(500);
		assertFalse(confirm.isAdded());
		assertEquals("2 files deleted", toast());
		// Both of X's files are gone from disk and from the library, leaving only CY.wav and C.
		assertEquals(asList("CY.wav"), asList(dir.getRoot().list()));
		assertEquals(asList("C"), titles(db().getAllMusic()));
		// Y's one file is gone already
		new File(dir.getRoot(), "CY.wav").delete();
		// Row 0 is now Y, whose file was removed by hand, so this delete must report failure.
		pick(menu(f, 0), "Delete file");
		ok(top(f));
		Host.settle(500);
		assertEquals("Could not delete the file", toast());
	}

	@Test
	public void artworkIsPickedAndReset() throws Exception {
		MainActivity a = start(dir, "AX");
		// An empty cover.png inside the music folder. The picker row shows its full path, which
		// pick matches.
		String png = dir.newFile("cover.png").getPath();
		Fragment f = tap(a, R.id.main_album);
		pick(menu(f, 0), "Artwork");
		Host.settle(500);
		pick(top(f), png);
		Host.runServices();
		// The album's MusicSet, read back from the list, now carries the chosen path.
		assertEquals(png, ((MusicSet) list(f).getItemAtPosition(0)).getImagePath());
		pick(menu(f, 0), "Artwork");
		// Reset clears the image path to null.
		click(top(f), R.id.artwork_reset);
		Host.runServices();
		assertNull(((MusicSet) list(f).getItemAtPosition(0)).getImagePath());
	}

	@Test
	public void offersBySetId() throws Exception {
		MainActivity a = start(dir);
		for (int id : new int[] { -6, -5, -4 }) {
			// Each of these ids offers Artwork and Delete file. Id 1 offers neither, and id 2
			// offers Artwork but not Delete file.
			assertEquals(asList("Play", "Add to queue", "Artwork", "Add to list", "Delete file"), offers(a, id));
		}
		assertEquals(asList("Play", "Add to queue", "Rename playlist", "Delete playlist"), offers(a, 1));
		assertEquals(asList("Play", "Add to queue", "Artwork", "Rename playlist", "Delete playlist"), offers(a, 2));
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE) // real text measures, so long titles wrap
	public void playlistMenuShowsEveryOfferWhole() throws Exception {
		// Id 2 is a playlist set with five offers, so five grid cells are expected.
		MusicMenuDialog3 d = show(start(dir), MusicMenuDialog3.newInstance(new MusicSet(2, "S", 0)));
		GridView grid = (GridView) d.getView().findViewById(R.id.music_menu_grid);
		assertEquals(5, grid.getChildCount());
		View last = grid.getChildAt(4);
		// The fifth cell must end above the grid's bottom padding, so it is not clipped.
		assertTrue(last.getBottom() <= grid.getHeight() - grid.getPaddingBottom());
	}

	private static Object offers(MainActivity a, int id) {
		// Returns the text of every adapter row of a freshly shown menu for that set id.
		return items(show(a, MusicMenuDialog3.newInstance(new MusicSet(id, "S", 0))));
	}
}
