/*
 * Checks the home screen counts after a first launch. Three tagged one-second WAVs in one folder
 * are registered in the test media store, and the app is launched through its welcome screen. The
 * counts must show three songs, two distinct artists and two albums, one folder, all three as
 * recently added and no favourites.
 */
package com.prisario.music;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.prisario.music.activity.MainActivity;
import com.superdev.msica.R;

import java.io.File;
import java.io.IOException;

import mediastore.MediaStoreProvider;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void firstLaunchImportsTheLibraryAndCountsIt() throws IOException {
		Host.setUp();
		File music = folder.newFolder("music");
		// The 1000 ms length is written into each header, and Host's media player reads it as the
		// play time.
		Host.writeWav(music, "a.wav", "Morning", "Anna", "First Light", 1000);
		Host.writeWav(music, "b.wav", "Evening", "Anna", "First Light", 1000);
		Host.writeWav(music, "c.wav", "River", "Ben", "Water", 1000);
		MediaStoreProvider.addFolder(Host.app(), music);

		MainActivity home = Host.launch();

		assertEquals("3 songs", text(home, R.id.main_local_count));
		assertEquals("2 artists", text(home, R.id.main_artist_count));
		assertEquals("2 albums", text(home, R.id.main_album_count));
		assertEquals("1 folders", text(home, R.id.main_folder_count));
		assertEquals("3 songs", text(home, R.id.main_recent_add_count));
		assertEquals("0 songs", text(home, R.id.main_favourite_count));
	}

	private static String text(MainActivity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}
}
