/*
 * Caches one playlist row's title, artist and remove views; PlaylistAdapter stores it as the row's
 * tag so recycled rows skip repeated view lookups.
 */
package com.prisario.music.dialog;

import android.view.View;
import android.widget.TextView;

final class ItemViewHolder {
  
  TextView titleView;
  TextView artistView;
  View removeView;
  final PlaylistAdapter adapter;
  
  ItemViewHolder(PlaylistAdapter adapter) {
    this.adapter = adapter;
  }
  
}
