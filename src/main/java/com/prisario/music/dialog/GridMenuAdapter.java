package com.prisario.music.dialog;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.superdev.msica.R;

import java.util.ArrayList;

/**
 * Builds grid cells from IntPair items, with first as the title resource and second as the icon.
 */
final class GridMenuAdapter extends BaseAdapter {
    final MusicMenuDialog3 dialog;
    ArrayList items;
    LayoutInflater inflater;

    public GridMenuAdapter(MusicMenuDialog3 dialog, LayoutInflater layoutInflater, ArrayList items) {
        this.dialog = dialog;
        this.items = items;
        this.inflater = layoutInflater;
    }

    @Override
    public final int getCount() {
        return this.items.size();
    }

    @Override
    public final Object getItem(int i) {
        return itemAt(i);
    }

    @Override
    public final long getItemId(int i) {
        return i;
    }

    @Override
    public final View getView(int i, View view, ViewGroup viewGroup) {
        // A fresh cell is inflated on every call and the passed-in view is not reused.
        View localView = this.inflater.inflate(R.layout.dialog_music_menu_item, null);
        ImageView localImageView = (ImageView) localView.findViewById(R.id.item_image);
        TextView localTextView = (TextView) localView.findViewById(R.id.item_text);
        IntPair localIntPair = itemAt(i);
        localImageView.setImageResource(localIntPair.second);
        localTextView.setText(localIntPair.first);
        // Equal cells: the grid measures each row by its first cell only.
        localTextView.setLines(2);
        // the title resource doubles as the view id for click dispatch
        localView.setId(localIntPair.first);
        return localView;
    }

    /**
     * Every element of items must be an IntPair or this cast throws.
     */
    private IntPair itemAt(int i) {
        return ((IntPair) items.get(i));
    }
}
