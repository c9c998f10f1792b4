/*
 * Adapts CurrentListFragment's playlist to list rows. It reads the fragment's playlist and
 * currentMusic fields on every call, so it follows whatever the fragment last assigned. Rows are
 * recycled through an ItemViewHolder tag. The playing song is drawn in the highlight color; other
 * rows get a white title and grey artist text. Each row's remove button gets a RemoveClickListener
 * for its song.
 */
package com.prisario.music.dialog;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.prisario.music.entity.Music;
import com.superdev.msica.R;

final class PlaylistAdapter extends BaseAdapter {
  
  private LayoutInflater inflater;
  private int highlightColor;
  private int normalColor;
  private int subtitleColor;
  final CurrentListFragment fragment;
  
  public PlaylistAdapter(CurrentListFragment fragment) {
    super();
    this.fragment = fragment;
    inflater = LayoutInflater.from(fragment.activity);
    // Fixed ARGB colors, each fully opaque with alpha 0xff.
    highlightColor = 0xff2bcacd;
    normalColor = 0xffffffff;
    subtitleColor = 0xff666666;
  }

  private Music getMusic(int position) {
    return (Music) fragment.playlist.get(position);
  }

  @Override
  public int getCount() {
    // A null playlist counts as empty, so the list shows no rows.
    return fragment.playlist != null ? fragment.playlist.size() : 0;
  }

  @Override
  public Object getItem(int position) {
    return getMusic(position);
  }

  @Override
  public long getItemId(int position) {
    return position;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    ItemViewHolder itemViewHolder;
    // A null convertView means there is no recycled row to reuse, so one is inflated and given a
    // holder; otherwise the holder is taken from the tag.
    if (convertView == null) {
      convertView = inflater.inflate(R.layout.main_fragment_current_list_item, null);
      itemViewHolder = new ItemViewHolder(this);
      itemViewHolder.titleView = (TextView) convertView.findViewById(R.id.current_list_music_title);
      itemViewHolder.artistView = (TextView) convertView.findViewById(R.id.current_list_music_artist);
      itemViewHolder.removeView = convertView.findViewById(R.id.current_list_remove);
      convertView.setTag(itemViewHolder);
    }else {
      itemViewHolder = (ItemViewHolder) convertView.getTag();
    }
    Music music = getMusic(position);
    // Music's equals decides the match, so the highlight follows that class's equality rather than
    // object identity.
    if (fragment.currentMusic != null && fragment.currentMusic.equals(music)) {
      itemViewHolder.titleView.setTextColor(highlightColor);
      itemViewHolder.artistView.setTextColor(highlightColor);
    }else {
      itemViewHolder.titleView.setTextColor(normalColor);
      itemViewHolder.artistView.setTextColor(subtitleColor);
    }
    itemViewHolder.titleView.setText(music.getName());
    itemViewHolder.artistView.setText(" - " + music.getArtist());
    // A new listener is set on every bind, so a recycled row removes the song now at its position,
    // not the one first shown there.
    itemViewHolder.removeView.setOnClickListener(new RemoveClickListener(this, music));
    return convertView;
  }
  
}
