/*
 * When a row's remove button is tapped, removes that row's song from the play queue through the
 * service. It reaches the activity through the adapter's fragment.
 */
package com.prisario.music.dialog;

import android.view.View;

import com.prisario.music.entity.Music;
import com.prisario.music.service.MusicPlayService;

final class RemoveClickListener implements View.OnClickListener {

  private final Music music;
  final PlaylistAdapter adapter;
  
  RemoveClickListener(PlaylistAdapter adapter, Music music) {
    this.adapter = adapter;
    this.music = music;
  }
  @Override
  public final void onClick(View view) {
    MusicPlayService.removeMusic(adapter.fragment.activity, music);
  }
}
