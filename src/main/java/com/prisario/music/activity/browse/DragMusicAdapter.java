/*
 * Binds the list fragment's songs into draggable rows. On each bind it reads the fragment's songs,
 * set, colours and playing flag rather than keeping copies. selectedIndex marks the row of the
 * current song. MusicListFragment sets it and repaints the rows already visible, and getView
 * applies it again to rows that scroll into view.
 */
package com.prisario.music.activity.browse;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.prisario.music.entity.Music;
import com.prisario.music.model.albumart.AlbumArtLoader;
import com.superdev.msica.R;

final class DragMusicAdapter extends BaseAdapter {
    /**
     * A value of -1 means no row is highlighted. indexOf returns -1 for a song that is not in the
     * list, which also ends up here.
     */
    public int selectedIndex = -1;
    final MusicListFragment fragment;

    DragMusicAdapter(MusicListFragment fragment) {
        this.fragment = fragment;
    }

    public final void setSelectedIndex(int index) {
        this.selectedIndex = index;
    }

    public final Music getSong(int position) {
        return (Music) this.fragment.songs.get(position);
    }

    @Override
    public final int getCount() {
        return this.fragment.songs != null ? this.fragment.songs.size() : 0;
    }

    @Override
    public final Object getItem(int position) {
        return getSong(position);
    }

    @Override
    public final long getItemId(int position) {
        return (long) position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        DragViewHolder holder;
        if (convertView == null) {
            convertView = this.fragment.inflater.inflate(R.layout.main_fragment_playlist_drag_item, null);
            holder = new DragViewHolder(this);
            holder.imageView = (ImageView) convertView.findViewById(R.id.music_item_image);
            holder.menuButton = convertView.findViewById(R.id.music_item_menu);
            holder.dragHandle = convertView.findViewById(R.id.music_item_drag_image);
            holder.titleView = (TextView) convertView.findViewById(R.id.music_item_title);
            holder.extraView = (TextView) convertView.findViewById(R.id.music_item_extra);
            convertView.setTag(holder);
        }
        else {
            holder = (DragViewHolder) convertView.getTag();
        }
        Music song = getSong(position);
        // The drag handle shows only for sets with a positive id, the same rule under which the
        // fragment enables dragging.
        holder.dragHandle.setVisibility(this.fragment.set.getId() > 0 ? View.VISIBLE : View.GONE);
        AlbumArtLoader.showAlbumArt(holder.imageView, song);
        holder.titleView.setText(song.getName());
        holder.extraView.setText(song.getArtist());
        // The highlight needs both the playing flag and a matching index, so a list that is not
        // being played never shows one, even if selectedIndex is stale. Every bind sets the
        // colour, so a recycled row loses any earlier highlight.
        convertView.setBackgroundColor(this.fragment.isPlayingSet && this.selectedIndex == position ? this.fragment.selectedColor : this.fragment.defaultColor);
        // The listener is rebuilt on each bind, so the menu acts on the song at this position.
        holder.menuButton.setOnClickListener(new DragItemClickListener(this, song));
        return convertView;
    }
}
