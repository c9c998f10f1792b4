package com.prisario.music.model.lrc;

import com.lb.library.IoUtils;
import com.lb.library.LogUtil;
import com.prisario.music.entity.Music;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads the lyrics file kept beside a song into an LrcView.
 */
public final class LrcLoader {

	/**
	 * Minutes, then seconds with an optional fraction: "[01:02.5]" gives groups "01" and "02.5". A
	 * tag counts only at the start of a row or right after another tag.
	 */
	private static final Pattern TIME_TAG = Pattern.compile("\\[(\\d+):(\\d+(?:\\.\\d+)?)\\]");

	public static void load(Music music, LrcView view) {
		// A song with no readable lyrics file gets an empty list, so the view shows its "no
		// lyrics" text.
		view.setLines(read(getLrcFile(music)));
	}

	/**
	 * The song's path with its extension replaced by .lrc.
	 */
	public static File getLrcFile(Music music) {
		String path = music.getPath();
		int dot = path.lastIndexOf('.');
		// A dot in a folder name is no extension.
		if (dot > path.lastIndexOf('/')) {
			path = path.substring(0, dot);
		}
		// "/music/song.mp3" gives "/music/song.lrc"; "/music/a.b/song" keeps its whole name and
		// gives "/music/a.b/song.lrc".
		return new File(path + ".lrc");
	}

	/**
	 * No file (or an unreadable one) gives no lines.
	 */
	static ArrayList<LrcView.Line> read(File file) {
		ArrayList<LrcView.Line> lines = new ArrayList<LrcView.Line>();
		if (!file.isFile()) {
			return lines;
		}
		BufferedReader reader = null;
		try {
			// Always read as UTF-8, whatever the platform default is.
			reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), "UTF-8"));
			// If reading fails part way, the rows parsed so far are dropped and the empty list
			// from above is returned.
			lines = parse(reader);
		} catch (IOException e) {
			LogUtil.e("LrcLoader", "read " + file + ": " + e);
		} finally {
			IoUtils.close(reader);
		}
		return lines;
	}

	/**
	 * Parses "[mm:ss.xx]text" rows, sorted by time. A row may start with several time tags (one
	 * line each); rows with none, such as [ar:] or [ti:], are skipped.
	 */
	static ArrayList<LrcView.Line> parse(BufferedReader reader) throws IOException {
		ArrayList<LrcView.Line> lines = new ArrayList<LrcView.Line>();
		ArrayList<Integer> times = new ArrayList<Integer>();
		String row;
		while ((row = reader.readLine()) != null) {
			// a UTF-8 byte order mark would hide the first tag
			if (row.startsWith("\uFEFF")) {
				row = row.substring(1);
			}
			row = row.trim();
			times.clear();
			Matcher matcher = TIME_TAG.matcher(row);
			int end = 0;
			while (matcher.lookingAt()) {
				int minutes = Integer.parseInt(matcher.group(1));
				double seconds = Double.parseDouble(matcher.group(2));
				// "[01:02.5]" gives 1 * 60000 + 2500 = 62500 ms.
				times.add(minutes * 60000 + (int) Math.round(seconds * 1000));
				end = matcher.end();
				// The next lookingAt starts right after this tag, so only a run of leading tags
				// counts. A tag after the text stays part of the text.
				matcher.region(end, row.length());
			}
			String text = row.substring(end).trim();
			for (int time : times) {
				// A row with tags but no text still gives a timed blank line.
				lines.add(new LrcView.Line(time, text));
			}
		}
		// The sort is stable, so lines with the same time keep their order in the file.
		Collections.sort(lines);
		return lines;
	}
}
