/*
 * Shows the play queue as a transparent popup list with its play-mode icon and title. While the
 * view exists, it registers with the application as a MusicStateListener to keep them current.
 * onCreateView takes the queue, its song list and the current song from the application's play
 * manager. PlaylistAdapter reads playlist and currentMusic straight from this fragment, so those
 * fields must be updated before the adapter is notified. Taps play a position, and the header
 * buttons close the window, confirm clearing via ConfirmDialog, cycle the play mode via the
 * service, or open NewPlaylistDialog.
 */
package com.prisario.music.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.prisario.music.activity.base.BasePopupDialogFragment;
import com.prisario.music.activity.base.MusicStateListener;
import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.entity.Music;
import com.prisario.music.entity.MusicSet;
import com.prisario.music.model.playback.MusicQueue;
import com.prisario.music.service.MusicPlayService;
import com.superdev.msica.R;

import java.util.ArrayList;

/**
 * 当前播放窗口
 *
 */
public final class CurrentListFragment extends BasePopupDialogFragment implements android.view.View.OnClickListener, AdapterView.OnItemClickListener, MusicStateListener {

  /**
   * Shared with PlaylistAdapter, which casts each element to Music; reassigned whenever the queue
   * reports a change.
   */
  ArrayList playlist;
  private ImageView modeView;
  /**
   * Compared by PlaylistAdapter to pick the highlight color for the playing row.
   */
  Music currentMusic;
  private ListView listView;
  private TextView titleView;
  private String titleText;
  private PlaylistAdapter adapter;
  private MusicQueue queueManager;
  private MyApplication app;

  @Override
  public void onStart() {
    super.onStart();
    // 设置透明背景
    getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
  }

  /**
   * Index 0 and a song missing from the list (-1) both skip setSelection; for 0 the list already
   * starts at the top.
   */
  private void  scrollToCurrentMusic() {
    if(currentMusic != null && playlist != null) {
      int index = playlist.indexOf(currentMusic);
      if(index > 0) {
        listView.setSelection(index);
      }
    }
  }
  
  /**
   * Mode value 0 shows only the mode title; any other mode appends a space and the music_queue
   * text formatted with the row count, e.g. 12 songs.
   */
  private void updateTitle() {
    if (queueManager.getPlayMode().getModeValue() != 0) {
      titleView.setText(new StringBuilder(titleText)
      .append(" ")
      .append(getString(R.string.music_queue, adapter.getCount())));
    }else  {
     titleView.setText(titleText);
    }
  }
  
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
     View view = inflater.inflate(R.layout.main_fragment_current_list, null);
     listView = (ListView) view.findViewById(R.id.current_list_listview);
     titleView = (TextView) view.findViewById(R.id.current_list_title);
     modeView = (ImageView) view.findViewById(R.id.current_list_mode);
     // queueManager and adapter must exist before onPlayModeChanged below, which reads the play
     // mode and, through updateTitle, counts the adapter's rows.
     app = (MyApplication) activity.getApplication();
     queueManager = app.playManager.getQueue();
     playlist = queueManager.getSongList();
     currentMusic = queueManager.getCurrentSong();
     adapter = new PlaylistAdapter(this);
     listView.setAdapter(adapter);
     onPlayModeChanged();
     view.findViewById(R.id.current_list_close).setOnClickListener(this);
     view.findViewById(R.id.current_list_delete).setOnClickListener(this);
     modeView.setOnClickListener(this);
     view.findViewById(R.id.current_list_save).setOnClickListener(this);
     listView.setOnItemClickListener(this);
     scrollToCurrentMusic();
     // Registered last and removed in onDestroyView, so callbacks arrive only while the views they
     // touch exist.
     app.musicStateListeners.add(this);
     return view;
  }

  @Override
  public void onDestroyView() {
   // app is still null if onCreateView never ran, in which case there is nothing to unregister.
   if(app != null) {
     app.musicStateListeners.remove(this);
   }
   super.onDestroyView();
  }
  
  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    // The row position is passed to the service as the queue index, which matches because the
    // adapter's rows follow playlist order.
    MusicPlayService.playAt(activity, position);
  }
  
  @Override
  public void onClick(View v) {
   switch (v.getId()) {
    case R.id.current_list_close:
      dismiss();
      break;
    case R.id.current_list_delete:
      // Shown as a child so ConfirmDialog can reach this window through getParentFragment.
      ConfirmDialog.newInstanceForMode(ConfirmDialog.MODE_CLEAR_CURRENT_LIST).show(getChildFragmentManager(), null);
      break;
    case R.id.current_list_mode:
      MusicPlayService.sendAction(activity, "opraton_action_change_mode");
      break;
    case R.id.current_list_save:
      // The cast on null selects the newInstance overload that takes a MusicSet.
      NewPlaylistDialog.newInstance((MusicSet)null).show(getChildFragmentManager(), null);
      break;
    default:
      break;
    }
  }

  @Override
  public void onMusicListChanged() {
    // Refetched so the adapter and the count in the title see the queue's current list.
    playlist = queueManager.getSongList();
    updateTitle();
    scrollToCurrentMusic();
    adapter.notifyDataSetChanged();
  }

  @Override
  public void onMusicChanged(Music music) {
    // Only the highlight changes, so the rows are redrawn without refetching the queue.
    currentMusic = music;
    adapter.notifyDataSetChanged();
  }

  /**
   * Play state, stop, duration and buffering do not affect this window, so these callbacks do
   * nothing.
   */
  @Override
  public void onPlayStateChanged() {
    
  }

  @Override
  public void onPlaybackStopped() {
    
  }

  @Override
  public void onDurationChanged(int duration) {
   
  }

  @Override
  public void onBufferingChanged(boolean buffering) {
   
  }

  @Override
  public void onPlayModeChanged() {
    // Icon and title text are updated before updateTitle, which appends the song count unless the
    // mode value is 0.
    modeView.setImageResource(queueManager.getPlayMode().getModeIcon());
    titleText = activity.getString(queueManager.getPlayMode().getModeTitle());
    updateTitle();
  }

}
