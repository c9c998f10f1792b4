package com.lb.library.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * SKELETON: to be written.
 */
public final class ImageLoader {

	private static ImageLoader instance;

	public static ImageLoader getInstance() {
		if (instance == null) {
			instance = new ImageLoader();
		}
		return instance;
	}

	public void init(Context context) {
	}

	public Bitmap load(ImageRequest request) {
		return null;
	}

	public void display(ImageView imageView, ImageRequest request) {
	}

	public void preload(ImageRequest request) {
	}
}
