/*
 * Deletes each file of a MusicSet on a background thread. It then posts the songs whose file
 * deletion succeeded to the dialog's deleteHandler as a message with what 0 and the list as obj.
 * Failed files are left out, so an empty list means nothing was deleted.
 */
package com.prisario.music.dialog;

import com.prisario.music.entity.Music;
import com.prisario.music.entity.MusicSet;
import com.prisario.music.model.media.MusicDataManager;
import com.prisario.music.util.FileUtils;

import java.util.ArrayList;

final class DeleteAlbumThread extends Thread {
  final ConfirmDialog dialog;
  private final MusicSet set;
  
  DeleteAlbumThread(ConfirmDialog dialog, MusicSet set) {
    this.dialog = dialog;
    this.set = set;
  }

  @Override
  public final void run() {
    ArrayList<Music> list = MusicDataManager.getInstance().getMusicList(set);
    ArrayList<Music> deleteList = new ArrayList<Music>();
    for(Music music : list) {
      if(FileUtils.deleteFile(dialog.activity, music.getPath())) {
        deleteList.add(music);
      }
    }
    dialog.deleteHandler.obtainMessage(0, deleteList).sendToTarget();
  }
}
