/*
 * Tests the menu for one song, opened from the local song list (MusicMenuDialog2) and from the
 * queue on MusicPlayActivity, using PlaylistTest's static driver. Each test picks one offer and
 * checks what it should produce: a dialog, a toast, a started intent, or a change in the files,
 * the library, the media store or the player queue. Other tests show the dialog directly for given
 * set ids to check which offers appear, and measure the text contrast of its rows.
 */
package com.prisario.music;

import static com.prisario.music.PlaylistTest.*;
import static java.util.Arrays.asList;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.widget.AdapterView;
import android.widget.TextView;

import com.prisario.music.activity.MainActivity;
import com.prisario.music.activity.MusicPlayActivity;
import com.prisario.music.dialog.AddSongToPlaylistDialog;
import com.prisario.music.dialog.ConfirmDialog;
import com.prisario.music.dialog.MusicDetailDialog;
import com.prisario.music.dialog.MusicMenuDialog2;
import com.prisario.music.entity.Music;
import com.prisario.music.entity.MusicSet;
import com.superdev.msica.R;

import java.io.File;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A song's menu in a set (MusicMenuDialog2) and in the queue (MusicMenuDialog). */
@RunWith(RobolectricTestRunner.class)
public class SongMenuTest {
	@Rule
	public TemporaryFolder dir = new TemporaryFolder();

	@Test
	public void addToANewPlaylistMadeThere() throws Exception {
		Fragment f = tap(start(dir, "AX", "BX"), R.id.main_local);
		// Opens the menu of row 1, song B.
		pick(menu(f, 1), "Add to playlist");
		Fragment d = top(f);
		pick(d, "+ New playlist");
		// The name dialog is a child of the add-to-playlist dialog, so top is taken from d, not
		// from f.
		name(top(d), "Mix");
		assertEquals("Added to the playlist", toast());
		// The new playlist Mix comes right after Favourites in getPlaylists, and holds only B.
		assertEquals(asList("B"), titles(db().getMusicList(db().getPlaylists().get(1))));
	}

	@Test
	public void detailsAreSavedAndAnEmptyFieldRefused() throws Exception {
		Fragment f = tap(start(dir, "AX", "BX"), R.id.main_local);
		pick(menu(f, 0), "Song details");
		Fragment d = top(f);
		// Clearing the artist field must be refused, leaving the dialog open for the next edits.
		type(d, R.id.music_edit_artist, "");
		ok(d);
		assertEquals("Please fill in every field", toast());
		type(d, R.id.music_edit_artist, "Y");
		type(d, R.id.music_edit_album, "Q");
		type(d, R.id.music_edit_name, "Z");
		ok(d);
		Host.runServices();
		assertFalse(d.isAdded());
		// After saving, the edited song shows as Z in the second row, and it is also at index 1 in
		// getAllMusic.
		assertEquals(asList("B", "Z"), rows(f));
		Music z = db().getAllMusic().get(1);
		assertEquals("Y Q", z.getArtist() + " " + z.getAlbum());
	}

	@Test
	public void shareHandsTheFileToAChooser() throws Exception {
		MainActivity a = start(dir, "AX");
		pick(menu(tap(a, R.id.main_local), 0), "Share");
		Intent chooser = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The chooser wraps the send intent, which carries the song file's Uri as EXTRA_STREAM.
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Uri.fromFile(new File(dir.getRoot(), "AX.wav")), send.getParcelableExtra(Intent.EXTRA_STREAM));
		// a file:// Uri may leave the app only below target 24
		assertTrue(a.getApplicationInfo().targetSdkVersion < Build.VERSION_CODES.N);
	}

	@Test
	public void ringtoneIsSetOrFails() throws Exception {
		MainActivity a = start(dir, "AX");
		Fragment f = tap(a, R.id.main_local);
		pick(menu(f, 0), "Set as ringtone");
		// The toast is read straight after the pick, without running services.
		assertEquals("Ringtone set", toast());
		// the media store no longer knows the song
		a.getContentResolver().delete(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null, null);
		pick(menu(f, 0), "Set as ringtone");
		assertEquals("Could not set the ringtone", toast());
	}

	@Test
	public void deleteFileTakesFileRowAndQueueEntry() throws Exception {
		MainActivity a = start(dir, "AX", "BX", "CX");
		Fragment f = tap(a, R.id.main_local);
		// a song not in the queue
		pick(menu(f, 2), "Delete file");
		// C is deleted before anything plays, so only the list and the library change.
		ok(top(f));
		Host.runServices();
		assertEquals(asList("A", "B"), rows(f));
		// Clicking row 0 starts playing A and fills the queue, so deleting A next must also take
		// it out of the queue.
		list(f).performItemClick(row(f, 0), 0, 0);
		Host.runServices();
		pick(menu(f, 0), "Delete file");
		ok(top(f));
		Host.runServices();
		assertEquals("File deleted", toast());
		assertEquals(asList("BX.wav"), asList(dir.getRoot().list()));
		assertEquals(asList("B"), titles(db().getAllMusic()));
		// The queue loses A too, leaving only B.
		assertEquals(asList("B"), titles(player().getQueue().getSongList()));
		assertEquals(asList("B"), rows(f));
		// The media store keeps one row, for BX.wav.
		assertEquals(1, a.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null, null, null, null).getCount());
		// a file already gone
		new File(dir.getRoot(), "BX.wav").delete();
		pick(menu(f, 0), "Delete file");
		ok(top(f));
		assertEquals("Could not delete the file", toast());
		// The failed delete leaves the library unchanged.
		assertEquals(asList("B"), titles(db().getAllMusic()));
	}

	@Test
	public void queueMenuRowsLeadToTheirJobs() throws Exception {
		MainActivity a = start(dir, "AX", "BX", "CX");
		// Plays all three songs, so the queue is A, B, C.
		tap(a, R.id.main_local_play);
		Host.runServices();
		tap(a, R.id.play_bar);
		// The play bar click starts MusicPlayActivity. Robolectric builds it from that started
		// intent.
		Activity p = Robolectric.buildActivity(MusicPlayActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
		tap(p, R.id.music_play_toggle_queue);
		Fragment f = p.getFragmentManager().findFragmentById(R.id.music_play_queue_container);
		pick(menu(f, 1), "Remove from list");
		Host.runServices();
		// Removing row 1 (B) from the queue leaves A and C.
		assertEquals(asList("A", "C"), titles(player().getQueue().getSongList()));
		String[] items = { "Add to playlist", "Song details", "Delete file" };
		Class<?>[] shown = { AddSongToPlaylistDialog.class, MusicDetailDialog.class, ConfirmDialog.class };
		// Each of the three offers on row 0 must open its own dialog type, found as the newest
		// child of the queue fragment.
		for (int i = 0; i < 3; i++) {
			pick(menu(f, 0), items[i]);
			assertEquals(shown[i], top(f).getClass());
		}
		pick(menu(f, 0), "Set as ringtone");
		assertEquals("Ringtone set", toast());
		pick(menu(f, 0), "Share");
		assertEquals(Intent.ACTION_CHOOSER, shadowOf(p).getNextStartedActivity().getAction());
	}

	@Test
	public void labelsStandOutFromTheMenu() throws Exception {
		AdapterView<?> l = list(menu(tap(start(dir, "AX"), R.id.main_local), 0));
		// Relative luminance of the first menu row's text colour and of the list's background
		// colour.
		float text = Color.luminance(((TextView) l.getChildAt(0).findViewById(R.id.item_text)).getCurrentTextColor());
		float back = Color.luminance(((ColorDrawable) l.getBackground()).getColor());
		// WCAG's contrast ratio for normal text
		assertTrue((Math.max(text, back) + 0.05) / (Math.min(text, back) + 0.05) >= 4.5);
	}

	@Test
	public void removeIsOfferedInPlaylistsOnly() throws Exception {
		MainActivity a = start(dir, "AX");
		Music m = db().getAllMusic().get(0);
		// The ids -6 to -1 and 1 and 2 are each shown against the same song.
		for (int id : new int[] { -6, -5, -4, -3, -2, -1, 1, 2 }) {
			List<String> items = items(show(a, MusicMenuDialog2.newInstance(m, new MusicSet(id, "S", 0))));
			// remove returns true only if the item was present, so Remove from list must appear
			// exactly when the id is positive. The other five offers must follow in this fixed
			// order.
			assertEquals(id > 0, items.remove("Remove from list"));
			assertEquals(asList("Add to playlist", "Song details", "Share", "Set as ringtone", "Delete file"), items);
		}
	}
}
