/*
 * Adapter that turns a list of IntPair entries into grid cells for MusicMenuDialog3. Each cell
 * shows `second` as a drawable and `first` as a string resource. The cell's view id is also set to
 * `first`, so the dialog's item-click handler can tell which action was tapped from the clicked
 * view alone.
 */
package com.prisario.music.dialog;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.superdev.msica.R;

import java.util.ArrayList;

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
    public final View getView(int position, View convertView, ViewGroup parent) {
        // A new cell is inflated on every call and convertView is never reused, so no old text or
        // id can carry over from a recycled cell.
        View view = this.inflater.inflate(R.layout.dialog_music_menu_item, null);
        ImageView icon = (ImageView) view.findViewById(R.id.item_image);
        TextView title = (TextView) view.findViewById(R.id.item_text);
        IntPair item = itemAt(position);
        icon.setImageResource(item.second);
        title.setText(item.first);
        // Equal cells: the grid measures each row by its first cell only.
        title.setLines(2);
        // the title resource doubles as the view id for click dispatch
        view.setId(item.first);
        return view;
    }

    /**
     * The list is raw, so every element must be an IntPair; any other element throws
     * ClassCastException here when the grid asks for that position.
     */
    private IntPair itemAt(int i) {
        return ((IntPair) items.get(i));
    }
}
