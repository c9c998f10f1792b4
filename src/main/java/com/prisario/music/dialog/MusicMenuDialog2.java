/*
 * Builds a bottom menu for one song: add to a playlist, remove from the set, details, share, set
 * as ringtone and delete the file. The remove entry appears only when a set is given and its id is
 * positive. Each tap dismisses the menu first, then either runs the action here or opens a
 * follow-up dialog on the parent fragment's child fragment manager, which outlives this dismissed
 * dialog. Removing also refreshes the play service's list and makes the parent screen reload.
 */
package com.prisario.music.dialog;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.prisario.music.activity.base.BaseDialogFragment;
import com.prisario.music.activity.base.BaseFragment;
import com.prisario.music.entity.Music;
import com.prisario.music.entity.MusicSet;
import com.prisario.music.model.media.MusicDataManager;
import com.prisario.music.service.MusicPlayService;
import com.prisario.music.util.ActionIntents;
import com.superdev.msica.R;

import java.io.File;
import java.util.ArrayList;

/**
 * A song's menu inside a set ("music", "set"); the set's screen (a BaseFragment) is the parent
 * fragment. "Remove" takes the song out of the set when the set is a playlist.
 */
public final class MusicMenuDialog2 extends BaseDialogFragment implements AdapterView.OnItemClickListener {
	/**
	 * Read back in onCreateView; musicSet may be null, in which case no remove entry is offered.
	 */
	private Music music;
	private MusicSet musicSet;

	public static MusicMenuDialog2 newInstance(Music music, MusicSet set) {
		Bundle bundle = new Bundle();
		bundle.putSerializable("music", music);
		bundle.putSerializable("set", set);
		MusicMenuDialog2 dialog = new MusicMenuDialog2();
		dialog.setArguments(bundle);
		return dialog;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		music = (Music) getArguments().getSerializable("music");
		musicSet = (MusicSet) getArguments().getSerializable("set");
		View view = inflater.inflate(R.layout.dialog_menu2, null);
		((TextView) view.findViewById(R.id.menu2_title)).setText(music.getName());
		ArrayList<MenuItem> items = new ArrayList<MenuItem>();
		// Order here is the order shown; the click handler matches on each row's id rather than
		// its position, so entries can be added or reordered without touching onItemClick.
		items.add(new MenuItem(R.string.add_to_list, R.drawable.menu_add));
		// Positive set ids are playlists (favourites included).
		if (musicSet != null && musicSet.getId() > 0) {
			items.add(new MenuItem(R.string.remove_from_list, R.drawable.dialog_menu2_remove));
		}
		items.add(new MenuItem(R.string.dlg_song_detail, R.drawable.menu_rename));
		items.add(new MenuItem(R.string.slidingmenu_share, R.drawable.dialog_menu2_share));
		items.add(new MenuItem(R.string.dlg_ringtone2, R.drawable.dialog_menu2_ringtone));
		items.add(new MenuItem(R.string.dlg_delete_file, R.drawable.menu_delete_file));
		ListView listView = (ListView) view.findViewById(R.id.menu2_list);
		listView.setAdapter(new PopupMenuAdapter(this, inflater, items));
		listView.setOnItemClickListener(this);
		view.findViewById(R.id.menu2_close).setOnClickListener(new DismissClickListener(this));
		// Lays this dialog along the bottom at full width as its view is built.
		setupDialog();
		return view;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Dismissed before any action runs, which is why the follow-up dialogs below go on the
		// parent's child fragment manager rather than this one's.
		dismiss();
		// PopupMenuAdapter sets each row's id to its title resource.
		switch (view.getId()) {
			case R.string.add_to_list:
				AddSongToPlaylistDialog.newInstance(music).show(getParentFragment().getChildFragmentManager(), null);
				break;
			case R.string.remove_from_list:
				ArrayList<Music> songs = new ArrayList<Music>();
				songs.add(music);
				// musicSet is non-null with a positive id here, because the remove row is only
				// added in that case.
				MusicDataManager.getInstance().removeMusicFromPlaylist(songs, musicSet.getId());
				MusicPlayService.refreshList(activity);
				((BaseFragment) getParentFragment()).reload();
				break;
			case R.string.dlg_song_detail:
				MusicDetailDialog.newInstance(music).show(getParentFragment().getChildFragmentManager(), null);
				break;
			case R.string.slidingmenu_share:
				Intent intent = new Intent(Intent.ACTION_SEND);
				// Shares the song as a file URI built from its path, typed as any audio so audio
				// receivers are offered in the chooser.
				intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(music.getPath())));
				intent.setType("audio/*");
				startActivity(Intent.createChooser(intent, getString(R.string.slidingmenu_share)));
				break;
			case R.string.dlg_ringtone2:
				// The boolean result of setRingtone picks the success or the failure toast.
				boolean success = ActionIntents.setRingtone(activity, music.getId());
				showToast(success ? R.string.dlg_ringtone_success : R.string.dlg_ringtone_failed);
				break;
			case R.string.dlg_delete_file:
				// Deleting is not done here; it goes through a confirmation dialog first.
				ConfirmDialog.newInstanceForMusic(music).show(getParentFragment().getChildFragmentManager(), null);
				break;
			default:
				break;
		}
	}
}
