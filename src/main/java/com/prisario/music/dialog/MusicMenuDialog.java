/*
 * Lists six actions for one song and runs the chosen one after dismissing itself: add to a
 * playlist, remove from the queue, edit details, share the file, set it as ringtone, or confirm
 * file deletion. The order in which onCreateView adds the labels must match the case numbers in
 * onItemClick, since the clicked position picks the action. Follow-up dialogs are shown with the
 * parent fragment's child manager, so this dialog must itself be shown as a child of a fragment.
 */
package com.prisario.music.dialog;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.prisario.music.activity.base.BaseDialogFragment;
import com.prisario.music.entity.Music;
import com.prisario.music.service.MusicPlayService;
import com.prisario.music.util.ActionIntents;
import com.superdev.msica.R;

import java.io.File;
import java.util.ArrayList;

public final class MusicMenuDialog extends BaseDialogFragment implements AdapterView.OnItemClickListener {

  private Music music;
  private ArrayAdapter adapter;
  private ArrayList items = new ArrayList();

  public static MusicMenuDialog newInstance(Music music) {
    MusicMenuDialog musicAddDialog = new MusicMenuDialog();
    // Without a song no arguments are set, and onCreateView then leaves music null.
    if (music != null) {
      Bundle bundle = new Bundle();
      bundle.putSerializable("music", music);
      musicAddDialog.setArguments(bundle);
    }
    return musicAddDialog;
  }
  
  
  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    dismiss();
    switch(position) {
    case 0:
       // 添加到播放列表
      AddSongToPlaylistDialog.newInstance(music).show(getParentFragment().getChildFragmentManager(), null);
      break;
      // 从列表移除
    case 1:
     MusicPlayService.removeMusic(activity, music);
     break;
    case 2:
      MusicDetailDialog.newInstance(music).show(getParentFragment().getChildFragmentManager(), null);
      break;
    case 3: // 分享
      Intent intent = new Intent(Intent.ACTION_SEND);
      intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(music.getPath())));
      intent.setType("audio/*");
      startActivity(Intent.createChooser(intent, getString(R.string.slidingmenu_share)));
      break;
      // 设置铃声
    case 4:
      // The ringtone is set by the song's id, not its path; the result only selects which toast
      // appears.
      boolean success = ActionIntents.setRingtone(activity, music.getId());
      showToast(success ? R.string.dlg_ringtone_success : R.string.dlg_ringtone_failed);
      break;
    case 5:
      // 删除文件
      ConfirmDialog.newInstanceForMusic(music).show(getParentFragment().getChildFragmentManager(), null);
    default:
      break;
    }
  }
  
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    if(getArguments() != null) {
      music = (Music) getArguments().getSerializable("music");
    }
    View view = inflater.inflate(R.layout.dialog_music_add, null);
    ListView listView = (ListView) view.findViewById(R.id.music_add_listview);
    items.add(activity.getString(R.string.add_to_list));
    items.add(activity.getString(R.string.remove_from_list));
    items.add(activity.getString(R.string.dlg_song_detail));
    items.add(activity.getString(R.string.slidingmenu_share));
    items.add(activity.getString(R.string.dlg_ringtone2));
    items.add(activity.getString(R.string.dlg_delete_file));
    // Each row uses dialog_music_add_item; ArrayAdapter's constructor without a text view id
    // expects that layout to be a TextView.
    adapter = new ArrayAdapter(activity, R.layout.dialog_music_add_item, items);
    listView.setAdapter(adapter);
    listView.setOnItemClickListener(this);
    TextView musicTitle =  (TextView) view.findViewById(R.id.music_menu_title);
    musicTitle.setText(music.getName());
    return view;
  }

}
