/*
 * Lets the user edit a song's name, album and artist. onCreateView fills three fields from the
 * Music passed in the arguments. OK writes the trimmed values back to that object and saves them
 * through MusicDataManager. It then tells the play service to update the song and refresh its
 * list. If any field fails the empty check, an input-error toast appears and the dialog stays
 * open; cancel and a successful save both dismiss it.
 */
package com.prisario.music.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.prisario.music.activity.base.BaseDialogFragment;
import com.prisario.music.entity.Music;
import com.prisario.music.model.media.MusicDataManager;
import com.prisario.music.service.MusicPlayService;
import com.prisario.music.util.ActionIntents;
import com.superdev.msica.R;

public final class MusicDetailDialog extends BaseDialogFragment implements View.OnClickListener {

  private Music music;
  private EditText nameEdit;
  private EditText albumEdit;
  private EditText artistEdit;

  public static MusicDetailDialog newInstance(Music music) {
    Bundle bundle = new Bundle();
    bundle.putSerializable("music", music);
    MusicDetailDialog dialog = new MusicDetailDialog();
    dialog.setArguments(bundle);
    return dialog;
  }
  
  @Override
  public void onClick(View v) {
    if(v.getId() == R.id.dialog_button_ok) {
      // Each value is trimmed first, so both the empty check and the stored text ignore
      // surrounding spaces.
      String album = albumEdit.getText().toString().trim();
      String name = nameEdit.getText().toString().trim();
      String artist = artistEdit.getText().toString().trim();
      if(ActionIntents.isEmpty(album) || ActionIntents.isEmpty(name) ||  ActionIntents.isEmpty(artist)) {
        showToast(R.string.equize_edit_input_error);
        return;
      }
      // The Music instance from the arguments is changed in place before it is handed to the store
      // and the service.
      music.setAlbum(album);
      music.setName(name);
      music.setArtist(artist);
      MusicDataManager.getInstance().updateMusic(music);
      MusicPlayService.updateMusic(activity, music);
      MusicPlayService.refreshList(activity);
    }
    dismiss();
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
   // The arguments must carry a music entry: the setText calls below read from it without a null
   // check.
   if(getArguments() != null) {
     this.music = (Music) getArguments().getSerializable("music");
   }
    View convertView = inflater.inflate(R.layout.dialog_detail_edit, null);
    nameEdit = (EditText) convertView.findViewById(R.id.music_edit_name);
    albumEdit = (EditText) convertView.findViewById(R.id.music_edit_album);
    artistEdit = (EditText) convertView.findViewById(R.id.music_edit_artist);
    nameEdit.setText(music.getName());
    albumEdit.setText(music.getAlbum());
    artistEdit.setText(music.getArtist());
    convertView.findViewById(R.id.dialog_button_ok).setOnClickListener(this);
    convertView.findViewById(R.id.dialog_button_cancel).setOnClickListener(this);
    return convertView;
  }
  
  
}
