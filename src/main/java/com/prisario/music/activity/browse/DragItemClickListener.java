/*
 * Opens the song menu dialog for the song captured at bind time and passes along the set the list
 * fragment shows. The dialog is hosted in that fragment's child fragment manager.
 */
package com.prisario.music.activity.browse;

import android.view.View;

import com.prisario.music.dialog.MusicMenuDialog2;
import com.prisario.music.entity.Music;

final class DragItemClickListener implements View.OnClickListener {
    private final Music song;
    final DragMusicAdapter adapter;

    DragItemClickListener(DragMusicAdapter adapter, Music song) {
        this.adapter = adapter;
        this.song = song;
    }

    @Override
    public final void onClick(View view) {
        MusicMenuDialog2.newInstance(this.song, this.adapter.fragment.set).show(this.adapter.fragment.getChildFragmentManager(), null);
    }
}
