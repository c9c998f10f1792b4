/*
 * Holds the child views of one draggable song row. They are found once when the row is inflated
 * and kept as the row's tag.
 */
package com.prisario.music.activity.browse;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

final class DragViewHolder {
    ImageView imageView;
    View menuButton;
    final DragMusicAdapter adapter;
    View dragHandle;
    TextView titleView, extraView;

    DragViewHolder(DragMusicAdapter adapter) {
        this.adapter = adapter;
    }
}
