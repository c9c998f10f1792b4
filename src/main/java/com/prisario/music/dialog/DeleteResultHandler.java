/*
 * Takes DeleteAlbumThread's result on the handler's thread and closes the progress dialog and the
 * confirm dialog. It then either shows the failure toast, or removes the deleted songs from the
 * library and the play service and reports how many were removed.
 */
package com.prisario.music.dialog;

import android.os.Handler;
import android.os.Message;

import com.prisario.music.model.media.MusicDataManager;
import com.prisario.music.service.MusicPlayService;
import com.lb.library.progress.ProgressDialogUtil;
import com.superdev.msica.R;

import java.util.ArrayList;

final class DeleteResultHandler extends Handler {
  final ConfirmDialog dialog;

  DeleteResultHandler(ConfirmDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public final void handleMessage(Message message) {
    ProgressDialogUtil.dismiss(dialog.activity);
    // The dialog waited for the result; gone already with its activity, it has nothing to close.
    if (dialog.isAdded()) {
      // The state-loss variant is used because the result can arrive after the activity saved its
      // state, where a plain dismiss would throw.
      dialog.dismissAllowingStateLoss();
    }
    ArrayList deleted = (ArrayList) message.obj;
    if (deleted == null || deleted.isEmpty()) {
      ConfirmDialog.showDeleteFailed(dialog);
    } else {
      MusicDataManager.getInstance().deleteMusics(deleted);
      MusicPlayService.removeMusics(dialog.activity, deleted);
      // For example, 7 deleted songs fill the format argument with 7.
      dialog.showToastText(dialog.activity.getString(R.string.dlg_delete_album_result, new Object[] { Integer
          .valueOf(deleted.size()) }));
    }
  }
}
