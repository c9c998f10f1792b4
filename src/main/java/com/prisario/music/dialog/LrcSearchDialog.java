package com.prisario.music.dialog;

import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lb.library.IoUtils;
import com.prisario.music.activity.base.BaseDialogFragment;
import com.prisario.music.entity.Music;
import com.prisario.music.entity.MusicSet;
import com.prisario.music.model.lrc.LrcLoader;
import com.prisario.music.model.media.MusicDataManager;
import com.superdev.msica.R;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Locale;

/**
 * Finds .lrc files on the device for a song ("music") by title and artist; the one picked is
 * copied beside the song, and the play pager reloads it on the data change.
 */
public final class LrcSearchDialog extends BaseDialogFragment implements View.OnClickListener, AdapterView.OnItemClickListener {

	private Music music;
	private EditText titleEdit;
	private EditText artistEdit;
	private View searchButton;
	private TextView emptyView;
	private ListView listView;
	private final ArrayList<String> results = new ArrayList<String>();
	private ArrayAdapter<String> adapter;
	private final Handler handler = new Handler(Looper.getMainLooper());

	public static LrcSearchDialog newInstance(Music music) {
		Bundle bundle = new Bundle();
		bundle.putSerializable("music", music);
		LrcSearchDialog dialog = new LrcSearchDialog();
		dialog.setArguments(bundle);
		return dialog;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		music = (Music) getArguments().getSerializable("music");
		View view = inflater.inflate(R.layout.dialog_lrc_search, null);
		titleEdit = (EditText) view.findViewById(R.id.lrc_search_title);
		artistEdit = (EditText) view.findViewById(R.id.lrc_search_artist);
		titleEdit.setText(music.getName());
		artistEdit.setText(music.getArtist());
		searchButton = view.findViewById(R.id.lrc_search_button);
		searchButton.setOnClickListener(this);
		view.findViewById(R.id.lrc_search_close).setOnClickListener(this);
		emptyView = (TextView) view.findViewById(R.id.lrc_search_empty);
		listView = (ListView) view.findViewById(R.id.lrc_search_list);
		adapter = new ArrayAdapter<String>(activity, R.layout.dialog_lrc_search_item, results);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		return view;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.lrc_search_close) {
			dismiss();
			return;
		}
		// Trimmed and lower-cased with the device locale, the same as the file names below, so
		// matching ignores case. An empty title matches every .lrc name, since contains("") is
		// true.
		final String title = titleEdit.getText().toString().trim().toLowerCase(Locale.getDefault());
		final String artist = artistEdit.getText().toString().trim().toLowerCase(Locale.getDefault());
		// Off until showResults turns it back on, so only one search runs at a time.
		searchButton.setEnabled(false);
		// Old results go at once, so a click cannot pick from a stale list.
		results.clear();
		adapter.notifyDataSetChanged();
		emptyView.setText(R.string.dialogs_searching);
		emptyView.setVisibility(View.VISIBLE);
		new Thread(new Runnable() {
			@Override
			public void run() {
				// .lrc files whose name holds the title and, when an artist is given, whose name or [ar:] tag holds it
				FileFilter filter = new FileFilter() {
					@Override
					public boolean accept(File file) {
						String name = file.getName().toLowerCase(Locale.getDefault());
						// The short-circuit || opens a file to read its tag only when the name
						// lacks the artist.
						return name.endsWith(".lrc") && name.contains(title)
								&& (artist.length() == 0 || name.contains(artist) || readArtist(file).contains(artist));
					}
				};
				// The same walk as the artwork search, here with the lyrics filter.
				final ArrayList<String> found = findFiles(filter);
				handler.post(new Runnable() {
					@Override
					public void run() {
						showResults(found);
					}
				});
			}
		}).start();
	}

	private void showResults(ArrayList<String> found) {
		// the dialog may have been closed while searching
		if (getView() == null) {
			return;
		}
		searchButton.setEnabled(true);
		results.clear();
		results.addAll(found);
		adapter.notifyDataSetChanged();
		emptyView.setText(R.string.lrc_search_none);
		emptyView.setVisibility(found.isEmpty() ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		File source = new File(results.get(position));
		File target = LrcLoader.getLrcFile(music);
		// the song's own lyrics file may be among the results: copying it onto itself would empty it
		if (!canonicalPath(source).equals(canonicalPath(target))) {
			// On a failed copy the dialog stays open, so another file can be picked.
			if (!copy(source, target)) {
				showToast(R.string.lrc_search_copy_failed);
				return;
			}
		}
		// Reached after a copy, and also when the pick already was the song's own lyrics file.
		MusicDataManager.getInstance().notifyDataChanged();
		dismiss();
	}

	private static boolean copy(File source, File target) {
		FileInputStream in = null;
		FileOutputStream out = null;
		try {
			in = new FileInputStream(source);
			// Opening the output truncates the target, which is why a copy of a file onto itself
			// must never get here.
			out = new FileOutputStream(target);
			IoUtils.copy(in, out);
			return true;
		} catch (IOException e) {
			return false;
		} finally {
			// Closed on every path; either stream is still null if its open failed.
			IoUtils.close(in);
			IoUtils.close(out);
		}
	}

	/**
	 * The external storage and every library folder.
	 */
	private static ArrayList<File> getSearchRoots() {
		ArrayList<File> roots = new ArrayList<File>();
		// Library folders are added even when they lie inside the storage; the visited set stops
		// them from being walked twice.
		roots.add(Environment.getExternalStorageDirectory());
		// Each set's name is taken as a folder path.
		for (MusicSet folder : MusicDataManager.getInstance().getMusicSets(-6)) {
			roots.add(new File(folder.getName()));
		}
		return roots;
	}

	/**
	 * The canonical path, so a folder reached twice (a library folder inside the storage, a link)
	 * is searched once.
	 */
	static String canonicalPath(File file) {
		try {
			return file.getCanonicalPath();
		} catch (IOException e) {
			// The absolute path may not show that two paths lead to the same folder, so such a
			// folder could then be walked twice.
			return file.getAbsolutePath();
		}
	}

	/**
	 * The files on the device (the storage and the library's folders, outside hidden folders) that
	 * the filter accepts, sorted.
	 */
	static ArrayList<String> findFiles(FileFilter filter) {
		ArrayList<String> found = new ArrayList<String>();
		HashSet<String> visited = new HashSet<String>();
		for (File root : getSearchRoots()) {
			findFiles(root, filter, found, visited);
		}
		// Sorted by path string, so upper case comes before lower case.
		Collections.sort(found);
		return found;
	}

	private static void findFiles(File dir, FileFilter filter, ArrayList<String> found, HashSet<String> visited) {
		File[] files = dir.listFiles();
		// A folder that cannot be listed gives null and is skipped. A folder whose canonical path
		// was already seen is not walked again, which also stops loops through links.
		if (files == null || !visited.add(canonicalPath(dir))) {
			return;
		}
		for (File file : files) {
			if (file.isDirectory()) {
				// Hidden folders, named with a leading dot, are skipped; hidden files still reach
				// the filter.
				if (!file.getName().startsWith(".")) {
					findFiles(file, filter, found, visited);
				}
			} else if (filter.accept(file)) {
				found.add(file.getAbsolutePath());
			}
		}
	}

	/**
	 * The lower-case [ar:] tag of a lyrics file, "" when it has none.
	 */
	static String readArtist(File file) {
		BufferedReader reader = null;
		try {
			reader = new BufferedReader(new FileReader(file));
			String row;
			while ((row = reader.readLine()) != null) {
				// Drops a byte order mark at the start of the file, which would stop "[ar:" from
				// matching.
				if (row.startsWith("\uFEFF")) {
					row = row.substring(1);
				}
				row = row.trim().toLowerCase(Locale.getDefault());
				if (row.startsWith("[ar:") && row.endsWith("]")) {
					// Only the first [ar:] tag counts: "[ar: Some Band ]" gives "some band".
					return row.substring(4, row.length() - 1).trim();
				}
			}
		} catch (IOException e) {
			// unreadable: no artist
		} finally {
			IoUtils.close(reader);
		}
		return "";
	}
}
