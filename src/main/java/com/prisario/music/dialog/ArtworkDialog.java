/*
 * Shows the set's name in the title, then scans the device on a background thread for .jpg, .jpeg
 * and .png files and lists them with 48 dp thumbnails. The scan reuses LrcSearchDialog.findFiles,
 * so it covers the same roots and skips hidden folders. Results are posted back to the main thread
 * and shown only if the view still exists. Tapping an image stores its path as the set's art and
 * the reset button stores null; both then announce the data change, refresh the play service's
 * list and close the dialog, while the close button only closes it.
 */
package com.prisario.music.dialog;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lb.library.DensityUtil;
import com.lb.library.image.ImageLoader;
import com.lb.library.image.ImageRequest;
import com.prisario.music.activity.base.BaseDialogFragment;
import com.prisario.music.model.albumart.SongEvent;
import com.prisario.music.model.media.MusicDataManager;
import com.prisario.music.service.MusicPlayService;
import com.superdev.msica.R;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Picks an image file on the device as a set's art, or resets it; the event ("event", type 1)
 * carries the set's id and own name, and title/artist to show.
 */
public final class ArtworkDialog extends BaseDialogFragment implements View.OnClickListener, AdapterView.OnItemClickListener {

	/**
	 * Read from the arguments in onCreateView; its musicId and name choose which set's art
	 * setArtwork writes.
	 */
	private SongEvent event;
	private TextView emptyView;
	/**
	 * Backs the adapter directly, so showResults edits this list and then notifies the adapter
	 * instead of building a new one.
	 */
	private final ArrayList<String> images = new ArrayList<String>();
	private ImageAdapter adapter;
	/**
	 * Bound to the main looper so the search thread can hand its results back to the UI thread.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());

	/**
	 * Rows of a thumbnail and the image's path.
	 */
	static final class ImageAdapter extends ArrayAdapter<String> {
		private final LayoutInflater inflater;
		/**
		 * Thumbnail edge in pixels, 48 dp converted once for the whole adapter.
		 */
		private final int size;

		ImageAdapter(Context context, List<String> paths) {
			super(context, 0, paths);
			inflater = LayoutInflater.from(context);
			size = DensityUtil.dp2px(context, 48);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Recycled rows are reused and only a missing row is inflated; the text and image are
			// set again either way.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.dialog_artwork_item, parent, false);
			}
			String path = getItem(position);
			((TextView) convertView.findViewById(R.id.artwork_item_path)).setText(path);
			ImageRequest request = new ImageRequest();
			request.width = size;
			request.height = size;
			// RGB_565 keeps no alpha and uses two bytes per pixel, half of ARGB_8888.
			request.config = Bitmap.Config.RGB_565;
			request.useCache = true;
			request.defaultResId = R.drawable.default_album_identify;
			// Scheme and path together name the local file the loader reads.
			request.scheme = "file";
			request.path = path;
			ImageLoader.getInstance().display((ImageView) convertView.findViewById(R.id.artwork_item_image), request);
			return convertView;
		}
	}

	public static ArtworkDialog newInstance(SongEvent event) {
		Bundle bundle = new Bundle();
		bundle.putSerializable("event", event);
		ArtworkDialog dialog = new ArtworkDialog();
		dialog.setArguments(bundle);
		return dialog;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		event = (SongEvent) getArguments().getSerializable("event");
		View view = inflater.inflate(R.layout.dialog_artwork, null);
		((TextView) view.findViewById(R.id.artwork_title)).setText(getString(R.string.artwork_title, describe(event)));
		view.findViewById(R.id.artwork_reset).setOnClickListener(this);
		view.findViewById(R.id.artwork_close).setOnClickListener(this);
		emptyView = (TextView) view.findViewById(R.id.artwork_empty);
		emptyView.setText(R.string.dialogs_searching);
		ListView listView = (ListView) view.findViewById(R.id.artwork_list);
		adapter = new ImageAdapter(activity, images);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		search();
		return view;
	}

	/**
	 * "title - artist", leaving out whichever is empty.
	 */
	private static String describe(SongEvent event) {
		// Nulls count as empty, so a set whose artist was never set gives just its title, and an
		// all-empty event gives "".
		String title = event.title == null ? "" : event.title;
		String artist = event.artist == null ? "" : event.artist;
		if (title.length() > 0 && artist.length() > 0) {
			return title + " - " + artist;
		}
		return title.length() > 0 ? title : artist;
	}

	private void search() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Matched on the name lower-cased with Locale.US, so "COVER.JPG" is accepted
				// whatever the device's language.
				FileFilter images = new FileFilter() {
					@Override
					public boolean accept(File file) {
						String name = file.getName().toLowerCase(Locale.US);
						return name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png");
					}
				};
				// Walks the storage on this worker thread; the list is final so the posted
				// runnable can read it.
				final ArrayList<String> found = LrcSearchDialog.findFiles(images);
				handler.post(new Runnable() {
					@Override
					public void run() {
						showResults(found);
					}
				});
			}
		}).start();
	}

	private void showResults(ArrayList<String> found) {
		// the dialog may have been closed while searching
		if (getView() == null) {
			return;
		}
		// Cleared first, so the found list replaces the contents rather than adding to them.
		images.clear();
		images.addAll(found);
		adapter.notifyDataSetChanged();
		// The text turns from searching to none-found here, but stays visible only when nothing
		// was found.
		emptyView.setText(R.string.artwork_none);
		emptyView.setVisibility(found.isEmpty() ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onClick(View v) {
		// Reset passes null so setArtwork clears the stored art; any other click comes from the
		// close button.
		if (v.getId() == R.id.artwork_reset) {
			setArtwork(null);
		} else {
			dismiss();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The list has no header rows, so position indexes images directly.
		setArtwork(images.get(position));
	}

	/**
	 * Stores the image (null resets the art) and lets the grids show it.
	 */
	private void setArtwork(String path) {
		// Keyed by both the set's id and its own name, which for a folder set is its full path.
		MusicDataManager.getInstance().setSetArtwork(event.musicId, event.name, path);
		MusicDataManager.getInstance().notifyDataChanged();
		MusicPlayService.refreshList(activity);
		dismiss();
	}
}
