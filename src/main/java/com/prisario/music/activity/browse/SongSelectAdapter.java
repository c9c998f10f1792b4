/*
 * Lists every song for the add-to-playlist screen, with a checkbox on each row. The tick state
 * lives in the fragment's selectFlags, indexed like allSongs, and SongSelectCheckListener writes
 * changes back to it. Songs already in setSongs are shown ticked and locked.
 */
package com.prisario.music.activity.browse;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.prisario.music.entity.Music;
import com.prisario.music.model.albumart.AlbumArtLoader;
import com.superdev.msica.R;

final class SongSelectAdapter extends BaseAdapter {

	public int selectedPosition = -1;

	SongSelectAdapter(AddToPlaylistFragment fragment) {
		super();
		this.owner = fragment;
	}

	private Music getSongAt(int position) {
		return (Music) owner.allSongs.get(position);
	}

	@Override
	public int getCount() {
		// A null list gives an empty list instead of a crash.
		return owner.allSongs != null ? owner.allSongs.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return getSongAt(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SongSelectViewHolder viewHolder;
		if (convertView == null) {
			convertView = owner.inflater.inflate(R.layout.main_fragment_music_add_tolist_item, null);
			viewHolder = new SongSelectViewHolder(this);
			viewHolder.image = (ImageView) convertView.findViewById(R.id.music_item_image);
			viewHolder.checkBox = (CheckBox) convertView.findViewById(R.id.music_item_checkbox);
			viewHolder.title = (TextView) convertView.findViewById(R.id.music_item_title);
			viewHolder.extra = (TextView) convertView.findViewById(R.id.music_item_extra);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (SongSelectViewHolder) convertView.getTag();
		}
		Music music = getSongAt(position);
		AlbumArtLoader.showAlbumArt(viewHolder.image, music);
		viewHolder.title.setText(music.getName());
		viewHolder.extra.setText(music.getArtist());
		// The listener is cleared first because setChecked on a recycled row would otherwise fire
		// the old row's listener and write this row's state into another position's flag.
		viewHolder.checkBox.setOnCheckedChangeListener(null);
		// Songs already in the set show a ticked, disabled box and get no listener, so their flag
		// never changes here.
		if (!owner.setSongs.contains(music)) {
			viewHolder.checkBox.setEnabled(true);
			// Restores this row's own flag, because the checkbox state of a reused view belongs to
			// some other row.
			viewHolder.checkBox.setChecked(owner.selectFlags[position]);
			viewHolder.checkBox.setOnCheckedChangeListener(new SongSelectCheckListener(this, position));
		} else {
			viewHolder.checkBox.setEnabled(false);
			viewHolder.checkBox.setChecked(true);
		}
		return convertView;
	}

	final AddToPlaylistFragment owner;
}
