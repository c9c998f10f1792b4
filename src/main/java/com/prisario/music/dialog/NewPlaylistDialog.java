/*
 * Dialog that creates a new playlist or, when given a MusicSet, renames that playlist.
 * onCreateView reads the optional set and prefills the name field in rename mode. onClick
 * validates the typed name, performs the create or rename through MusicDataManager, then notifies
 * whichever fragment or activity hosts it. The kind of parent decides the follow-up: hand the new
 * id back, reload a list, or fill the playlist with the current play queue.
 */
package com.prisario.music.dialog;

import android.os.Bundle;
import android.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.prisario.music.activity.MusicPlayActivity;
import com.prisario.music.activity.base.BaseDialogFragment;
import com.prisario.music.activity.browse.MainFragment;
import com.prisario.music.activity.browse.PlaylistFragment;
import com.prisario.music.entity.MusicSet;
import com.prisario.music.model.media.MusicDataManager;
import com.prisario.music.service.MusicPlayService;
import com.lb.library.LogUtil;
import com.superdev.msica.R;

public final class NewPlaylistDialog extends BaseDialogFragment implements View.OnClickListener {
    private EditText nameEdit;
    private MusicSet musicSet;

    /**
     * A null set leaves the arguments unset, which puts the dialog in create mode.
     */
    public static NewPlaylistDialog newInstance(MusicSet musicSet) {
        NewPlaylistDialog dialog = new NewPlaylistDialog();
        if (musicSet != null) {
            Bundle args = new Bundle();
            args.putSerializable("set", musicSet);
            dialog.setArguments(args);
        }
        return dialog;
    }

    @Override
    public final void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialog_button_ok:
                // Surrounding spaces are trimmed, so "  Rock " is stored as "Rock" and a name of
                // only spaces counts as empty.
                String name = nameEdit.getText().toString().trim();
                if (name.isEmpty()) {
                    Toast.makeText(activity, R.string.equize_edit_input_error, Toast.LENGTH_SHORT).show();
                    return;
                }
                // The existence check runs in rename mode too, so renaming a playlist to its
                // current name shows the name-exists toast and changes nothing.
                if (MusicDataManager.getInstance().hasPlaylist(name)) {
                    showToast(R.string.name_exist);
                    return;
                }
                // Rename updates both the stored playlist and this object's name. Create replaces
                // the null field with the set returned by createPlaylist, which the notification
                // code below reads.
                if (musicSet != null) {
                    MusicDataManager.getInstance().renamePlaylist(musicSet, name);
                    musicSet.setName(name);
                } else {
                    musicSet = MusicDataManager.getInstance().createPlaylist(name);
                }
                LogUtil.log("DialogNewPlayList", "createlist: set = " + musicSet.toString());
                // The checks run in order and only the first match acts. A MusicMenuDialog3 parent
                // triggers nothing.
                Fragment parent = getParentFragment();
                if ((parent instanceof AddSongToPlaylistDialog)) {
                    ((AddSongToPlaylistDialog) parent).onPlaylistCreated(musicSet.getId());
                } else if (((parent instanceof MusicMenuDialog3))) {
                } else if ((parent instanceof MainFragment)) {
                    ((MainFragment) parent).reload();
                } else if ((parent instanceof PlaylistFragment)) {
                    ((PlaylistFragment) parent).reloadPlaylists();
                } else if (((parent instanceof CurrentListFragment)) || ((activity instanceof MusicPlayActivity))) {
                    // This branch is also taken when the parent is none of the earlier types but
                    // the hosting activity is a MusicPlayActivity. It copies the current play
                    // queue's songs into the playlist and asks the service to refresh its list.
                    MusicDataManager.getInstance().addMusicToPlaylist(getPlayManager().getQueue().getSongList(), musicSet.getId());
                    MusicPlayService.refreshList(activity);
                }
                dismiss();
                break;
            case R.id.dialog_button_cancel:
                dismiss();
                break;
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The set comes from the "set" key written by newInstance; without arguments it stays null
        // and the dialog creates a playlist.
        if (getArguments() != null) {
            musicSet = ((MusicSet) getArguments().getSerializable("set"));
        }
        View view = inflater.inflate(R.layout.dialog_new_playlist, null);
        view.findViewById(R.id.dialog_button_ok).setOnClickListener(this);
        view.findViewById(R.id.dialog_button_cancel).setOnClickListener(this);
        nameEdit = ((EditText) view.findViewById(R.id.new_playlist_edittext));
        // Rename mode swaps the title, prefills the old name and puts the cursor after its last
        // character.
        if (musicSet != null) {
            ((TextView) view.findViewById(R.id.new_playlist_title)).setText(R.string.list_rename);
            nameEdit.setText(musicSet.getName());
            nameEdit.setSelection(musicSet.getName().length());
        }
        return view;
    }
}
