/*
 * Lists the stored playlists under a first row for making a new one, and adds either the single
 * song or every song of the set from the arguments to the playlist the user taps. Tapping the
 * first row opens a NewPlaylistDialog as a child of this dialog, and onPlaylistCreated then runs
 * the same add path. After adding, a toast is shown, the play service is told to refresh its list,
 * and the dialog closes.
 */
package com.prisario.music.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.prisario.music.activity.base.BaseDialogFragment;
import com.prisario.music.entity.Music;
import com.prisario.music.entity.MusicSet;
import com.prisario.music.model.media.MusicDataManager;
import com.prisario.music.service.MusicPlayService;
import com.superdev.msica.R;

import java.util.ArrayList;

/**
 * Adds a song ("music") or all songs of a set ("set") to a playlist picked from the list, or to a
 * new one made through a child NewPlaylistDialog.
 */
public final class AddSongToPlaylistDialog extends BaseDialogFragment implements AdapterView.OnItemClickListener {

	/**
	 * Each factory stores only one of the two keys, so one of these reads back null from the
	 * arguments.
	 */
	private Music music;
	private MusicSet musicSet;
	/**
	 * Kept from onCreateView so a tapped row maps back to the same list its names came from.
	 */
	private ArrayList<MusicSet> playlists;

	public static AddSongToPlaylistDialog newInstance(Music music) {
		Bundle bundle = new Bundle();
		bundle.putSerializable("music", music);
		AddSongToPlaylistDialog dialog = new AddSongToPlaylistDialog();
		dialog.setArguments(bundle);
		return dialog;
	}

	public static AddSongToPlaylistDialog newInstance(MusicSet set) {
		Bundle bundle = new Bundle();
		bundle.putSerializable("set", set);
		AddSongToPlaylistDialog dialog = new AddSongToPlaylistDialog();
		dialog.setArguments(bundle);
		return dialog;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		music = (Music) getArguments().getSerializable("music");
		musicSet = (MusicSet) getArguments().getSerializable("set");
		View view = inflater.inflate(R.layout.dialog_add_song, null);
		playlists = MusicDataManager.getInstance().getPlaylists();
		// Row 0 makes a new playlist; row i + 1 is playlists[i].
		ArrayList<String> names = new ArrayList<String>();
		names.add(getString(R.string.add_song_new_playlist));
		for (MusicSet playlist : playlists) {
			names.add(playlist.getName());
		}
		ListView listView = (ListView) view.findViewById(R.id.add_song_list);
		listView.setAdapter(new ArrayAdapter<String>(activity, R.layout.dialog_add_song_item, names));
		listView.setOnItemClickListener(this);
		return view;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Position 0 is the new-playlist row, so a tap at position 3 adds to playlists.get(2).
		if (position == 0) {
			NewPlaylistDialog.newInstance((MusicSet) null).show(getChildFragmentManager(), null);
		} else {
			addToPlaylist(playlists.get(position - 1).getId());
		}
	}

	/**
	 * Called by the child NewPlaylistDialog once it has made the playlist.
	 */
	public void onPlaylistCreated(int playlistId) {
		addToPlaylist(playlistId);
	}

	private void addToPlaylist(int playlistId) {
		ArrayList<Music> songs;
		// A song wins over the set: when music is set, only it is added; otherwise every song
		// MusicDataManager lists for the set is added.
		if (music != null) {
			songs = new ArrayList<Music>();
			songs.add(music);
		} else {
			songs = MusicDataManager.getInstance().getMusicList(musicSet);
		}
		MusicDataManager.getInstance().addMusicToPlaylist(songs, playlistId);
		showToast(R.string.add_song_done);
		// Lets the play service reread its list now that a playlist has changed.
		MusicPlayService.refreshList(activity);
		dismiss();
	}
}
