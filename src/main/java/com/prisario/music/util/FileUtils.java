package com.prisario.music.util;

import android.content.Context;
import android.provider.MediaStore;

import java.io.File;

/**
 * File helpers that keep the device's media store in step.
 */
public final class FileUtils {

	/**
	 * Deletes the file, and once it is gone its media-store row; returns whether the file was deleted.
	 */
	public static boolean deleteFile(Context context, String path) {
		// False when the file is missing or cannot be removed; its row is then left alone.
		boolean deleted = new File(path).delete();
		if (deleted) {
			// Matches the row by its exact _data path; how many rows went is not checked.
			context.getContentResolver().delete(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, "_data=?", new String[]{path});
		}
		return deleted;
	}
}
