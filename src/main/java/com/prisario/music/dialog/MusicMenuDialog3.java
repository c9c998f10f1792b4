/*
 * Grid menu of actions for one music set. onCreateView reads the set from the "set" argument and
 * builds IntPair title/icon pairs chosen by the set's id. GridMenuAdapter shows them four per row.
 * Because each cell's view id equals its title resource, onItemClick switches on that id. Actions
 * call MusicPlayService, change playlists through MusicDataManager, or open a follow-up dialog on
 * the parent fragment's child fragment manager, so this dialog must be shown as a child of a
 * fragment.
 */
package com.prisario.music.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.prisario.music.activity.base.BaseDialogFragment;
import com.prisario.music.activity.browse.PlaylistFragment;
import com.prisario.music.entity.MusicSet;
import com.prisario.music.model.albumart.SongEvent;
import com.prisario.music.model.media.MusicDataManager;
import com.prisario.music.service.MusicPlayService;
import com.superdev.msica.R;

import java.io.File;
import java.util.ArrayList;

public final class MusicMenuDialog3 extends BaseDialogFragment implements AdapterView.OnItemClickListener {
    private MusicSet musicSet;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The set arrives under the "set" key written by newInstance, which skips the bundle when
        // given null.
        if (getArguments() != null) {
            musicSet = ((MusicSet) getArguments().getSerializable("set"));
        }
        View view = inflater.inflate(R.layout.dialog_music_menu, null);
        GridView gridView = (GridView) view.findViewById(R.id.music_menu_grid);
        ArrayList items = new ArrayList();
        items.add(new IntPair(R.string.operation_play, R.drawable.menu_play));
        items.add(new IntPair(R.string.operation_enqueue, R.drawable.menu_enqueue));
        // Artwork management is offered for ids -5, -6 and -4 (album, folder and artist in
        // MusicSet.getTitleRes) and for ids above 1; ids 0 and 1 and other negatives do not get
        // it.
        if ((musicSet.getId() == -5) || (musicSet.getId() == -6) || (musicSet.getId() == -4) || (musicSet.getId() > 1)) {
            items.add(new IntPair(R.string.dlg_manage_artwork, R.drawable.menu_artwork));
        }
        // Positive ids get rename and delete-list. Zero and negative ids, such as -1 for all
        // music, get add-songs and delete-files instead.
        if (musicSet.getId() > 0) {
            items.add(new IntPair(R.string.list_rename, R.drawable.menu_rename));
            items.add(new IntPair(R.string.list_delete, R.drawable.menu_delete_file));
        } else {
            items.add(new IntPair(R.string.dlg_add, R.drawable.menu_add));
            items.add(new IntPair(R.string.dlg_delete_file, R.drawable.menu_delete_file));
        }
        GridMenuAdapter adapter = new GridMenuAdapter(this, inflater, items);
        gridView.setNumColumns(4);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(this);
        ((TextView) view.findViewById(R.id.music_menu_close)).setOnClickListener(new MusicMenuCloseListener(this));
        setupDialog();
        return view;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        // The dialog is dismissed first, so every action runs with this menu already closed.
        dismiss();
        // The switch keys on the view id set by GridMenuAdapter.getView, which is the cell's title
        // string resource; positions are not used.
        switch (view.getId()) {
            default:
                break;
            case R.string.operation_enqueue:
                MusicPlayService.enqueue(activity, musicSet);
                break;
            case R.string.operation_play:
                MusicPlayService.play(activity, musicSet, null);
                break;
            case R.string.list_delete:
                // If the playlist being deleted is the one playing, playback is switched to the
                // all-music set (id -1) and then paused, before the playlist is removed.
                if (musicSet.equals(getCurrentMusicSet())) {
                    MusicPlayService.play(activity, new MusicSet(-1, activity.getString(R.string.all_music), 0), null);
                    MusicPlayService.sendAction(activity, "music_action_pause");
                }
                MusicDataManager.getInstance().deletePlaylist(musicSet);
                ((PlaylistFragment) getParentFragment()).reloadPlaylists();
                break;
            case R.string.dlg_delete_file:
                ConfirmDialog.newInstanceForSet(musicSet).show(getParentFragment().getChildFragmentManager(), null);
                break;
            case R.string.list_rename:
                // Follow-up dialogs attach to the parent fragment, so their own
                // getParentFragment() is that fragment. NewPlaylistDialog, for one, reloads a
                // PlaylistFragment parent after a rename.
                NewPlaylistDialog.newInstance(musicSet).show(getParentFragment().getChildFragmentManager(), null);
                break;
            case R.string.dlg_add:
                AddSongToPlaylistDialog.newInstance(musicSet).show(getParentFragment().getChildFragmentManager(), null);
                break;
            case R.string.dlg_manage_artwork:
                SongEvent target;
                // The event starts with the set's id and name. The branches below then split the
                // name into the title or artist field by set kind.
                target = new SongEvent(1, musicSet.getId(), musicSet.getName());
                if (musicSet.getId() == -5) {
                    target.title = musicSet.getName();
                    target.artist = "";
                } else if (musicSet.getId() == -6) {
                    // Folder sets hold a path as their name, so only the last segment is kept; for
                    // example "/sdcard/Music/Rock" becomes "Rock".
                    target.title = new File(musicSet.getName()).getName();
                    target.artist = "";
                } else if (musicSet.getId() == -4) {
                    target.title = "";
                    target.artist = musicSet.getName();
                } else if (musicSet.getId() > 1) {
                    target.title = musicSet.getName();
                    target.artist = "";
                } else
                    break;
                ArtworkDialog.newInstance(target).show(getParentFragment().getChildFragmentManager(), null);
                break;
        }
    }

    /**
     * Factory that stores the set as a serializable argument so onCreateView can read it back.
     */
    public static MusicMenuDialog3 newInstance(MusicSet musicSet) {
        MusicMenuDialog3 dialog = new MusicMenuDialog3();
        if (musicSet != null) {
            Bundle args = new Bundle();
            args.putSerializable("set", musicSet);
            dialog.setArguments(args);
        }
        return dialog;
    }
}
