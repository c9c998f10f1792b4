/*
 * Exercises library scanning three ways: from the home menu through ScanMusicActivity, by pressing
 * back during a scan, and by calling MediaScanner.scanLibrary directly. The direct case builds a
 * media store that has drifted from the library (a row re-added under a new id, a deleted file, a
 * back-dated file, a new file, a ringtone) and checks the reported counts and how playlists and
 * play history follow songs by path.
 */
package com.prisario.music;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.DialogFragment;
import android.content.ContentUris;
import android.content.ContentValues;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.prisario.music.activity.MainActivity;
import com.prisario.music.activity.ScanMusicActivity;
import com.prisario.music.entity.Music;
import com.prisario.music.entity.MusicSet;
import com.prisario.music.model.media.MediaScanner;
import com.prisario.music.model.media.MusicDataManager;
import com.prisario.music.model.media.ScanResult;
import com.superdev.msica.R;

import java.io.File;
import java.util.Arrays;

import mediastore.MediaStoreProvider;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LibraryScanTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void scanFromTheMenuShowsCountsAndUpdatesTheLists() throws Exception {
		Host.setUp();
		File music = folder.getRoot();
		Host.writeWav(music, "a.wav", "Morning", "Anna", "Sun", 1000);
		File gone = Host.writeWav(music, "b.wav", "Evening", "Ben", "Sea", 1000);
		MediaStoreProvider.addFolder(Host.app(), music);
		MainActivity home = Host.launch();
		// After launch one file is added to the store and another deleted, so only a rescan can
		// pick up both changes.
		MediaStoreProvider.addAudioFile(Host.app(), Host.writeWav(music, "c.wav", "River", "Cleo", "Sky", 1000));
		gone.delete();
		home.findViewById(R.id.main_info_menu).performClick();
		home.findViewById(R.id.main_menu_scan).performClick();
		ScanMusicActivity scan = Robolectric.buildActivity(ScanMusicActivity.class,
				shadowOf(home).getNextStartedActivity()).setup().get();
		scan.findViewById(R.id.scan_start).performClick();
		// Waits in 20 ms steps, up to 500 of them, until the progress view hides, which marks the
		// end of the scan.
		for (int i = 0; i < 500 && scan.findViewById(R.id.scan_progress).getVisibility() == View.VISIBLE; i++) {
			Host.settle(20);
		}
		// Texts 2 to 5 of the screen hold the counts: two files on the device, River added, none
		// updated or filtered.
		assertEquals(Arrays.asList("Audio files on the device: 2", "Songs added: 1", "Songs updated: 0",
				"Files left out by the filters: 0"), Host.texts(scan).subList(2, 6));
		Host.runServices();
		home.findViewById(R.id.main_artist).performClick();
		Host.idle();
		AdapterView<?> grid = (AdapterView<?>) home.findViewById(R.id.music_list);
		// Ben's song is gone, which leaves Anna and Cleo.
		assertEquals(2, grid.getChildCount());
		assertEquals("Cleo", ((TextView) grid.getChildAt(1).findViewById(R.id.music_item_title)).getText());
	}

	@Test
	public void backWhileScanningAsksThenLeaves() {
		Host.setUp();
		ScanMusicActivity scan = Robolectric.buildActivity(ScanMusicActivity.class).setup().get();
		scan.findViewById(R.id.scan_start).performClick();
		// Back during a running scan opens a confirm dialog instead of finishing.
		scan.onBackPressed();
		scan.getFragmentManager().executePendingTransactions();
		// That dialog is the only fragment, hence index 0.
		DialogFragment dialog = (DialogFragment) scan.getFragmentManager().getFragments().get(0);
		assertFalse(scan.isFinishing());
		dialog.getDialog().findViewById(R.id.dialog_button_ok).performClick();
		assertTrue(scan.isFinishing());
	}

	@Test
	public void scannerMatchesSongsByPath() throws Exception {
		Host.setUp();
		Application app = Host.app();
		File dir = folder.getRoot();
		File moved = Host.writeWav(dir, "a.wav", "Morning", "Anna", "Sun", 1000);
		File gone = Host.writeWav(dir, "b.wav", "Evening", "Ben", "Sea", 1000);
		File touched = Host.writeWav(dir, "c.wav", "River", "Cleo", "Sky", 1000);
		MediaStoreProvider.addFolder(app, dir);
		// The library songs get ids 1 to 3 for a, b and c.
		MediaScanner.refreshLibrary(app);
		MusicDataManager data = MusicDataManager.getInstance();
		// Playlist 1 holds a and b, and b has a play record, so both show how the scan handles a
		// moved and a deleted song.
		data.addMusicToPlaylist(Arrays.asList(new Music(1), new Music(2)), 1);
		data.addPlayRecord(2, 1, 0);
		// same path under a new media-store id
		app.getContentResolver().delete(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, "_data=?",
				new String[] { moved.getPath() });
		MediaStoreProvider.addAudioFile(app, moved);
		gone.delete();
		// Back-dating c's modification time marks it as changed while its path stays the same.
		touched.setLastModified(touched.lastModified() - 60000);
		MediaStoreProvider.addAudioFile(app, Host.writeWav(dir, "d.wav", "Zest", "Zed", "Zoo", 1000));
		ContentValues ringtone = new ContentValues();
		ringtone.put("is_ringtone", 1);
		ringtone.put("is_music", 0);
		// e is stored as a ringtone and not as music, so the scanner filters it out.
		app.getContentResolver().update(ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
				MediaStoreProvider.addAudioFile(app, Host.writeWav(dir, "e.wav", "Ring", "Bell", "Tone", 1000))),
				ringtone, null, null);

		ScanResult result = MediaScanner.scanLibrary(app, true);

		// Four files are on the device (a, c, d, e): one added (d), two updated (a under its new
		// store id and the back-dated c) and one filtered (e).
		assertEquals("4 1 2 1", result.totalCount + " " + result.addedCount + " " + result.updatedCount + " "
				+ result.filteredCount);
		// Library ids follow the store ids: a became 4, d is 5, and b is gone.
		assertEquals("[Music [id=4], Music [id=3], Music [id=5]]", data.getAllMusic().toString());
		// The playlist entry for a moves to its new id 4, while b's entry is dropped.
		assertEquals("[Music [id=4]]", data.getMusicList(new MusicSet(1)).toString());
		// Removing b also drops its play record.
		assertEquals(0, data.getCount(-2));
		result = MediaScanner.scanLibrary(app, true);
		// A second scan over unchanged files adds and updates nothing.
		assertEquals(0, result.addedCount + result.updatedCount);
	}
}
