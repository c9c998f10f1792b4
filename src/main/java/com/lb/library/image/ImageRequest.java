package com.lb.library.image;

import android.graphics.Bitmap;

/**
 * What to load: a file path, a web address ("net"), or with sourceType 1 an album id; at about
 * width x height, falling back to defaultResId.
 */
public final class ImageRequest {
	public int width;
	public int height;
	public Bitmap.Config config;
	public boolean useCache;
	public int defaultResId;
	public String scheme;
	public int sourceType;
	public String path;

	/**
	 * The cache key: the same image at the same size.
	 */
	public String key() {
		// config, useCache and defaultResId are not part of it; the same source at another size is
		// cached apart.
		return scheme + ":" + sourceType + ":" + path + ":" + width + "x" + height;
	}
}
