package com.lb.library.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import com.lb.library.IoUtils;
import com.lb.library.LogUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Loads images for ImageRequests: a file decoded at about the requested size, an album's art
 * through the media store, or a web address; whatever fails gives the request's default drawable.
 * Requests with useCache share a memory cache keyed by ImageRequest.key().
 */
public final class ImageLoader {

	private static ImageLoader instance;

	/**
	 * Null until init; load, decode and loadDefault all read it, so init must run first.
	 */
	Context context;
	final AsyncExecutor executor = new AsyncExecutor();
	final Handler mainHandler = new Handler(Looper.getMainLooper());
	// an eighth of the heap, counted in KB
	final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 8192)) {
		@Override
		protected int sizeOf(String key, Bitmap bitmap) {
			// Must be in KB like the capacity (a 256 MB heap gives 32768 KB); a 100x100 ARGB_8888
			// bitmap counts 40000 / 1024 = 39.
			return bitmap.getByteCount() / 1024;
		}
	};

	public static ImageLoader getInstance() {
		if (instance == null) {
			instance = new ImageLoader();
		}
		return instance;
	}

	public void init(Context context) {
		// The application context, so this long-lived loader holds no activity.
		this.context = context.getApplicationContext();
	}

	/** Loads at once on the calling thread; never null unless the default drawable is missing too. */
	public Bitmap load(ImageRequest request) {
		Bitmap bitmap = request.useCache ? cache.get(request.key()) : null;
		if (bitmap != null) {
			return bitmap;
		}
		try {
			// Any exception, a timeout or a missing file among them, ends in the default drawable
			// below.
			bitmap = decode(request);
		} catch (Exception e) {
			LogUtil.log("ImageLoader", "no image for " + request.key() + ": " + e);
		}
		// Failures and defaults are never cached, so the next request for the key tries the source
		// again.
		if (bitmap == null) {
			return loadDefault(request);
		}
		if (request.useCache) {
			cache.put(request.key(), bitmap);
		}
		return bitmap;
	}

	/**
	 * Shows the image in imageView: from the cache at once, else the default now and the loaded
	 * image later, unless the view has been given another request meanwhile.
	 */
	public void display(final ImageView imageView, final ImageRequest request) {
		final String key = request.key();
		// The tag marks the view's latest request; a recycled list row given a new request ignores
		// the older result.
		imageView.setTag(key);
		Bitmap cached = request.useCache ? cache.get(key) : null;
		if (cached != null) {
			imageView.setImageBitmap(cached);
			return;
		}
		// Shown at once, so the view never keeps an older request's image while this one loads.
		imageView.setImageResource(request.defaultResId);
		executor.execute(new Runnable() {
			@Override
			public void run() {
				// Runs on the single background thread; the view is only touched in the posted
				// runnable on the main thread.
				final Bitmap bitmap = load(request);
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						// Another display call on this view meanwhile changed the tag, and this
						// result is dropped.
						if (key.equals(imageView.getTag())) {
							imageView.setImageBitmap(bitmap);
						}
					}
				});
			}
		});
	}

	/** Loads into the cache in the background. */
	public void preload(final ImageRequest request) {
		if (request.useCache && cache.get(request.key()) != null) {
			return;
		}
		executor.execute(new Runnable() {
			@Override
			public void run() {
				load(request);
			}
		});
	}

	/** Two passes: the bounds, then the pixels with a power-of-two sample size near the requested size. */
	private Bitmap decode(ImageRequest request) throws IOException {
		byte[] data = null;
		// A web image is read fully into memory; each timeout is 5 seconds, and any status but 200
		// gives the default.
		if ("net".equals(request.scheme)) {
			HttpURLConnection connection = (HttpURLConnection) new URL(request.path).openConnection();
			connection.setConnectTimeout(5000);
			connection.setReadTimeout(5000);
			try {
				if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
					return null;
				}
				data = readAll(connection.getInputStream());
			} finally {
				// In finally, so the connection is released also when reading throws.
				connection.disconnect();
			}
		} else if (request.sourceType == 1) {
			data = readAll(context.getContentResolver().openInputStream(
					Uri.parse("content://media/external/audio/albumart/" + request.path)));
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		// First pass reads only outWidth and outHeight, allocating no pixels.
		options.inJustDecodeBounds = true;
		decode(data, request.path, options);
		// A missing or undecodable source leaves no positive size here, so the default is used.
		if (options.outWidth <= 0 || options.outHeight <= 0) {
			return null;
		}
		int sample = 1;
		// A zero or negative requested size counts as 1, which lets sampling shrink the image to a
		// pixel or two.
		int width = Math.max(1, request.width), height = Math.max(1, request.height);
		// Doubles while both sides stay at least the requested size: 1000x800 for 200x200 gives 4,
		// decoding 250x200.
		while (options.outWidth / (sample * 2) >= width && options.outHeight / (sample * 2) >= height) {
			sample *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		options.inPreferredConfig = request.config;
		return decode(data, request.path, options);
	}

	private static Bitmap decode(byte[] data, String path, BitmapFactory.Options options) {
		// Bytes from the web or the media store take precedence; otherwise path is read as a file.
		return data != null ? BitmapFactory.decodeByteArray(data, 0, data.length, options) : BitmapFactory.decodeFile(path, options);
	}

	private static byte[] readAll(InputStream in) throws IOException {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			IoUtils.copy(in, out);
			return out.toByteArray();
		} finally {
			// Closes the stream also when the copy throws.
			IoUtils.close(in);
		}
	}

	/** The default drawable: decoded, or drawn into a bitmap when it is not an image file (XML). */
	@SuppressWarnings("deprecation")
	private Bitmap loadDefault(ImageRequest request) {
		// decodeResource gives null for drawables that are not image files, such as XML ones.
		Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), request.defaultResId);
		if (bitmap == null) {
			Drawable drawable = context.getResources().getDrawable(request.defaultResId);
			// A drawable with no intrinsic size is drawn at the requested size, at least 1x1, as
			// createBitmap rejects 0.
			int width = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : Math.max(1, request.width);
			int height = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : Math.max(1, request.height);
			// createBitmap needs a config, so a null one becomes ARGB_8888.
			bitmap = Bitmap.createBitmap(width, height, request.config != null ? request.config : Bitmap.Config.ARGB_8888);
			drawable.setBounds(0, 0, width, height);
			drawable.draw(new Canvas(bitmap));
		}
		return bitmap;
	}
}
