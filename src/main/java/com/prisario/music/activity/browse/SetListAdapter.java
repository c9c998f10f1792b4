/*
 * Binds the set list fragment's sets into rows with an icon, a title, a subtitle and an extra
 * line. Each row is inflated once, and its views are kept in a SetViewHolder stored as the tag.
 * Each bind fills the texts and the art from the set at that position. The data lives in the
 * fragment's sets field, which the fragment replaces before notifying.
 */
package com.prisario.music.activity.browse;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.prisario.music.entity.MusicSet;
import com.prisario.music.model.albumart.AlbumArtLoader;
import com.superdev.msica.R;

import java.io.File;

final class SetListAdapter extends BaseAdapter {
	final SetListFragment fragment;

	SetListAdapter(SetListFragment fragment) {
		this.fragment = fragment;
	}

	public final MusicSet getSet(int position) {
		return (MusicSet) fragment.sets.get(position);
	}

	@Override
	public final int getCount() {
		return fragment.sets != null ? fragment.sets.size() : 0;
	}

	@Override
	public final Object getItem(int position) {
		return getSet(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		SetViewHolder holder;
		if (convertView == null) {
			convertView = fragment.inflater.inflate(R.layout.main_fragment_folder_list_item, null);
			holder = new SetViewHolder(this);
			holder.imageView = (ImageView) convertView.findViewById(R.id.music_item_image);
			// The fragment's icon is set at inflation as a default, and each bind then passes it
			// on to showPlaylistArt.
			holder.imageView.setImageResource(fragment.iconResId);
			holder.menuButton = convertView.findViewById(R.id.music_item_menu);
			holder.titleView = (TextView) convertView.findViewById(R.id.music_item_title);
			holder.subtitleView = (TextView) convertView.findViewById(R.id.music_item_title_des);
			holder.extraView = (TextView) convertView.findViewById(R.id.music_item_extra);

			convertView.setTag(holder);
		} else {
			holder = (SetViewHolder) convertView.getTag();
		}
		MusicSet set = getSet(position);
		AlbumArtLoader.showPlaylistArt(holder.imageView, set, fragment.iconResId);
		// folder sets carry their path as name
		if (fragment.setId == -6) {
			// For example, "/sdcard/Music/Rock" with 7 songs shows "Rock" as the title and the
			// full path as the extra line. The subtitle is "  7 " followed by the suffix, with two
			// leading spaces.
			File file = new File(set.getName());
			holder.titleView.setText(file.getName());
			holder.extraView.setText(set.getName());
			holder.subtitleView.setText("  " + set.getMusicCount() + " " + fragment.songCountSuffix);
		} else {
			// The subtitle is cleared for other set kinds, so a recycled row does not keep a
			// folder's subtitle.
			holder.subtitleView.setText("");
			holder.titleView.setText(set.getName());
			holder.extraView.setText(set.getMusicCount() + " " + fragment.songCountSuffix);
		}
		// A new listener is made on each bind, so a recycled row's menu acts on the set it now
		// shows.
		holder.menuButton.setOnClickListener(new SetItemClickListener(this, set));
		return convertView;
	}
}
