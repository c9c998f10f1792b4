package com.prisario.music.util;

import android.content.Context;

/** SKELETON: to be written. */
public final class FileUtils {
	public static boolean deleteFile(Context context, String path) { return false; }
}
