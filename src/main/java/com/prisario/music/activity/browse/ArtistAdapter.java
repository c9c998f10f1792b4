/*
 * Feeds the artist grid fragment's sets list into grid cells. Each cell is inflated once, and its
 * child views are cached in an ArtistViewHolder kept as the view's tag. Later binds reuse the
 * holder and only redraw the art, the texts and the menu listener for the current position. The
 * adapter keeps no data of its own, so the fragment must replace its sets field before notifying
 * the adapter.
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

final class ArtistAdapter extends BaseAdapter {
	final ArtistGridFragment fragment;

	ArtistAdapter(ArtistGridFragment fragment) {
		this.fragment = fragment;
	}

	public final MusicSet getSet(int position) {
		return (MusicSet) fragment.sets.get(position);
	}

	@Override
	public final int getCount() {
		// A null list counts as empty, so the grid can be attached before the sets are loaded.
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
		ArtistViewHolder holder;
		if (convertView == null) {
			convertView = fragment.inflater.inflate(R.layout.main_fragment_artist_list_item, null);
			holder = new ArtistViewHolder(this);
			holder.imageView = (ImageView) convertView.findViewById(R.id.music_item_image);
			holder.menuButton = convertView.findViewById(R.id.music_item_menu);
			holder.titleView = (TextView) convertView.findViewById(R.id.music_item_title);
			holder.extraView = (TextView) convertView.findViewById(R.id.music_item_extra);
		
			convertView.setTag(holder);
		} else {
			holder = (ArtistViewHolder) convertView.getTag();
		}
		MusicSet set = getSet(position);

		AlbumArtLoader.showPlaylistArt(holder.imageView, set, fragment.itemWidth, fragment.itemHeight, fragment.defaultIconRes);
	
		// folder sets carry their path as name
		if (fragment.setId == -6) {
			// For example, a name of "/sdcard/Music/Rock" shows "Rock" as the title and the whole
			// path as the extra line.
			File file = new File(set.getName());
			holder.titleView.setText(file.getName());
			holder.extraView.setText(set.getName());
		} else {
			holder.titleView.setText(set.getName());
			holder.extraView.setText(set.getMusicCount() + " " + fragment.songCountSuffix);
		}
		// A new listener is made on every bind, so a recycled cell's menu acts on the set it now
		// shows, not the set it was first built for.
		holder.menuButton.setOnClickListener(new ArtistItemClickListener(this, set));
		return convertView;
	}
}
