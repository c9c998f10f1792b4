/*
 * Covers the lyrics flow: finding an .lrc file elsewhere on storage by title and artist and saving
 * it beside the song, reporting when nothing matches, and parsing time tags into timed lines. play
 * scans one eight-second song and opens its play screen, search runs the lyrics search dialog, and
 * current reads which line the lyrics view draws highlighted.
 */
package com.prisario.music;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.prisario.music.activity.MusicPlayActivity;
import com.prisario.music.entity.Music;
import com.prisario.music.model.lrc.LrcLoader;
import com.prisario.music.model.lrc.LrcView;
import com.superdev.msica.R;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import mediastore.MediaStoreProvider;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class LyricsTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void lyricsFoundElsewhereAreStoredBesideTheSongAndFollowed() throws Exception {
		// The tag artist Anna matches the song's artist, so this file is offered.
		write(Environment.getExternalStorageDirectory(), "lyrics/Morning.lrc", "[ar:Anna]\n[00:01]early\n[00:03]late\n");
		Activity play = play();
		ListView list = (ListView) search(play).findViewById(R.id.lrc_search_list);
		// Picking the first result copies it beside the song as a.lrc, named after the audio file
		// rather than the title.
		list.performItemClick(null, 0, 0);
		Host.idle();

		assertTrue(new File(folder.getRoot(), "music/a.lrc").isFile());
		// At 3.5 s into playback the line tagged 3 s is the current one.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3500));
		assertEquals("late", current(play.findViewById(R.id.music_play_lrc)));
	}

	@Test
	public void noMatchSaysSo() throws Exception {
		// The title matches but the artist Ben does not, so the search finds nothing.
		write(Environment.getExternalStorageDirectory(), "Morning.lrc", "[ar:Ben]\n[00:01]x\n");
		Dialog dialog = search(play());
		assertEquals("No matching lyrics found",
				((TextView) dialog.findViewById(R.id.lrc_search_empty)).getText().toString());
	}

	@Test
	public void timeTagsGiveLinesInTimeOrder() throws Exception {
		// The leading byte-order mark must be skipped; one line with two tags gives two entries;
		// the ti tag carries no time and gives no line; .5 reads as half a second, so second sits
		// at 2500 ms.
		write(folder.getRoot(), "s.lrc", "\uFEFF[00:01][00:03.00]first\n[ti:Morning]\n[01:00.50]last\n[00:02.5]second\n");
		Music music = new Music();
		music.setPath(folder.getRoot() + "/s.wav");
		LrcView view = new LrcView(Host.app(), null);
		// The loader looks for s.lrc beside s.wav.
		LrcLoader.load(music, view);
		String seen = "";
		// Before 1000 ms no line is current; after that each time picks the last line starting at
		// or before it, so 60499 still shows first (from 3000 ms) and 60500 shows last.
		for (int ms : new int[] { 999, 1000, 2500, 3000, 60499, 60500 }) {
			view.setTime(ms);
			seen += current(view) + ",";
		}
		assertEquals(",first,second,first,first,last,", seen);
	}

	/** Plays the one song and opens its play screen. */
	private Activity play() throws Exception {
		Host.setUp();
		File music = folder.newFolder("music");
		// 8000 ms keeps the song playing well past the 3.5 s checked above.
		Host.writeWav(music, "a.wav", "Morning", "Anna", "First Light", 8000);
		MediaStoreProvider.addFolder(Host.app(), music);
		Activity home = Host.launch();
		home.findViewById(R.id.main_local_play).performClick();
		Host.runServices();
		home.findViewById(R.id.play_bar).performClick();
		return Robolectric.buildActivity(MusicPlayActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
	}

	/** Opens the lyrics search for the playing song and runs it. */
	private static Dialog search(Activity play) {
		play.findViewById(R.id.music_play_lrc_search).performClick();
		Host.idle();
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.lrc_search_button).performClick();
		Host.settle(300);
		return dialog;
	}

	private static void write(File dir, String name, String text) throws Exception {
		File file = new File(dir, name);
		// The lyrics subfolder may not exist yet under external storage.
		file.getParentFile().mkdirs();
		Files.writeString(file.toPath(), text);
	}

	/** The line the lyrics view draws in its highlight colour. */
	private static String current(View lrc) {
		StringBuilder text = new StringBuilder();
		// A Canvas subclass that records drawText calls, so draw can run without rendering
		// anything.
		lrc.draw(new Canvas() {
			@Override
			public void drawText(String line, float x, float y, Paint paint) {
				// Only text painted in the highlight colour counts; the other lines use other
				// colours.
				if (paint.getColor() == 0xff2bcacd) {
					text.append(line);
				}
			}
		});
		return text.toString();
	}
}
