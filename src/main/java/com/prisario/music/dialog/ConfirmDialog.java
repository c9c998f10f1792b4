/*
 * Shows a yes/no prompt whose message and OK action depend on an int mode read from the arguments:
 * clear the play queue, delete one song file or all files of a set, or stop a running scan. The
 * static factories pack the mode, plus a Music or MusicSet for deletion, into the Bundle.
 * onCreateView and onClick both read the Bundle back, and getArguments() is dereferenced without a
 * null check, so arguments are required. A set's deletion hands off to DeleteAlbumThread, which
 * posts the songs it deleted to deleteHandler. DeleteResultHandler then closes the progress dialog
 * and this dialog and reports the count.
 */
package com.prisario.music.dialog;

import android.os.Bundle;
import android.os.Handler;
import android.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prisario.music.activity.ScanMusicActivity;
import com.prisario.music.activity.base.BaseDialogFragment;
import com.prisario.music.entity.Music;
import com.prisario.music.entity.MusicSet;
import com.prisario.music.model.media.MusicDataManager;
import com.prisario.music.service.MusicPlayService;
import com.prisario.music.util.FileUtils;
import com.lb.library.progress.ProgressDialogUtil;
import com.superdev.msica.R;

/**
 * 弹窗询问
 *
 */
public final class ConfirmDialog extends BaseDialogFragment implements View.OnClickListener {

  /**
   * Set from the arguments in onCreateView and consulted again in onClick, so the button action
   * matches the message that was shown.
   */
  private int mode;
  private String message;
  /**
   * Handler's no-argument constructor binds it to the Looper of the thread that constructs the
   * dialog, so DeleteResultHandler runs there and not on DeleteAlbumThread.
   */
  Handler deleteHandler = new DeleteResultHandler(this);
  
  /**
   * Only the music key is set, so onCreateView and onClick take the single-file branch.
   */
  public static ConfirmDialog newInstanceForMusic(Music music) {
    Bundle bundle = new Bundle();
    bundle.putInt("mode", MODE_DELETE_MUSIC_FILE);
    bundle.putSerializable("music", music);
    ConfirmDialog dialog = new ConfirmDialog();
    dialog.setArguments(bundle);
    return dialog;
  }
  
  /**
   * Only the set key is set, so the single-file check fails and the whole set is deleted in the
   * background.
   */
  public static ConfirmDialog newInstanceForSet(MusicSet set) {
    Bundle bundle = new Bundle();
    bundle.putInt("mode", MODE_DELETE_MUSIC_FILE);
    bundle.putSerializable("set", set);
    ConfirmDialog dialog = new ConfirmDialog();
    dialog.setArguments(bundle);
    return dialog;
  }

  /**
   * Gives DeleteResultHandler a way to show the failure toast when no file of the set could be
   * removed.
   */
  static void showDeleteFailed(ConfirmDialog dialog) {
    dialog.showToast(R.string.equize_edit_delete_failed);
  }
  
  /**
   * Meant for modes that need no extra data; any value other than the three mode constants makes
   * onCreateView throw IllegalArgumentException.
   */
  public static ConfirmDialog newInstanceForMode(int mode) {
    Bundle bundle = new Bundle();
    bundle.putInt("mode", mode);
    ConfirmDialog dialog = new ConfirmDialog();
    dialog.setArguments(bundle);
    return dialog;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    mode = getArguments().getInt("mode");
    if (mode == MODE_CLEAR_CURRENT_LIST) {
      message = getString(R.string.clear_message);
    } else if (mode == MODE_DELETE_MUSIC_FILE) {
      Music music = (Music) getArguments().getSerializable("music");
      MusicSet set = (MusicSet) getArguments().getSerializable("set");
      // Music is checked first, so the single-file text wins if both keys are present; with
      // neither key, message stays null and the TextView shows nothing.
      if (music != null) {
        message = getString(R.string.dlg_delete_file_tip, music != null ? music.getName() : "");
      } else if (set != null) {
        message = getString(R.string.dlg_delete_album_tip, set != null ? set.getName() : "");
      }
    } else if (mode == MODE_INTERRUPT_SCAN) {
      message = getString(R.string.scan_interrupt);
    } else {
      throw new IllegalArgumentException("Illegal mode : " + mode);
    }
    // The same layout serves every mode; only the message text differs.
    View dialog = inflater.inflate(R.layout.dialog_commen, null);
    ((TextView) dialog.findViewById(R.id.dialog_message)).setText(message);
    dialog.findViewById(R.id.dialog_button_ok).setOnClickListener(this);
    dialog.findViewById(R.id.dialog_button_cancel).setOnClickListener(this);
    return dialog;
  }

  @Override
  public void onClick(View v) {
    // Dismissed before acting, so the cancel button needs no branch of its own; a set's delete
    // keeps it until DeleteResultHandler has the result, as onDestroy closes the progress dialog.
    if (v.getId() != R.id.dialog_button_ok || getArguments().getSerializable("set") == null) {
      dismiss();
    }
    if (v.getId() == R.id.dialog_button_ok) {
      if (mode == MODE_CLEAR_CURRENT_LIST) {
        // Clearing is requested from the play service by action string; the parent fragment is
        // then closed as well when it is a BaseDialogFragment.
        MusicPlayService.sendAction(activity, "music_action_clear");
        // 关闭父窗口
        Fragment parentFragment = getParentFragment();
        if(parentFragment != null && parentFragment instanceof BaseDialogFragment) {
          ((BaseDialogFragment)getParentFragment()).dismiss();
        }
      } else if (mode == MODE_DELETE_MUSIC_FILE) {
       // 删除音频文件
        Music music = (Music) getArguments().getSerializable("music");
        MusicSet set = (MusicSet) getArguments().getSerializable("set");
        if(music != null) {
          String path = music.getPath();
          // The library row and the queue entry are removed only after the file itself was
          // deleted, so a failed delete leaves the library unchanged.
          if (FileUtils.deleteFile(activity, path)) {
            MusicDataManager.getInstance().deleteMusic(music.getId());
            showToast(R.string.equize_edit_delete_success);
            MusicPlayService.removeMusic(activity, music);
          }else {
            showToast(R.string.equize_edit_delete_failed);
          }
        }else if(set != null) {
          // 后台删除专辑中的文件
          ProgressDialogUtil.show(activity, activity.getString(R.string.deleting));
          // Deletion runs off the UI thread; the progress dialog and this dialog are closed by
          // DeleteResultHandler when the thread posts its result.
          new DeleteAlbumThread(this, set).start();
        }
        
      } else if (mode == MODE_INTERRUPT_SCAN) {
        // 退出扫描歌曲
        ((ScanMusicActivity) activity).stopScan();
      } else {
        throw new IllegalArgumentException("Illegal mode : " + mode);
      }
    }
  }
  
  @Override
  public void onDestroy() {
    ProgressDialogUtil.dismiss(activity);
    super.onDestroyView();
  }

  /**
   * Values stored under the mode key; they must stay distinct because onCreateView and onClick
   * compare against them in turn.
   */
  static final int MODE_CLEAR_CURRENT_LIST = 3;
  private static final int MODE_DELETE_MUSIC_FILE = 1;
  public static final int MODE_INTERRUPT_SCAN = 2;
}
