/*
 * Adapter that turns a list of MenuItem entries into menu cells for MusicMenuDialog2. Each cell
 * shows the item's icon and title. The cell's view id is set to the title resource, so a click
 * handler can identify the action from the clicked view.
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

final class PopupMenuAdapter extends BaseAdapter {
    final MusicMenuDialog2 dialog;
    ArrayList items;
    LayoutInflater inflater;

    public PopupMenuAdapter(MusicMenuDialog2 dialog, LayoutInflater layoutInflater, ArrayList items) {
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
        // A fresh cell is inflated on each call; convertView is not reused.
        View view = this.inflater.inflate(R.layout.dialog_music_menu_item, null);
        ImageView icon = (ImageView) view.findViewById(R.id.item_image);
        TextView title = (TextView) view.findViewById(R.id.item_text);
        MenuItem item = itemAt(position);
        icon.setImageResource(item.iconRes);
        title.setText(item.titleRes);
        // the title resource doubles as the view id for click dispatch
        view.setId(item.titleRes);
        return view;
    }

    /**
     * Every list element must be a MenuItem, otherwise this cast throws ClassCastException.
     */
    private MenuItem itemAt(int i) {
        return ((MenuItem) items.get(i));
    }
}
