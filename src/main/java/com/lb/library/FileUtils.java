/*
 * Deletes files and whole folder trees, creates a file or a folder (making any missing parents),
 * and reads file extensions and storage sizes. Creation runs under one shared lock. The other
 * methods take no lock.
 */
package com.lb.library;

import android.os.StatFs;
import android.text.TextUtils;

import java.io.File;
import java.io.IOException;

/**
 * 文件帮助类
 *
 */
public final class FileUtils {

	/**
	 * Shared by every create call, so a check-delete-create sequence on one thread is not
	 * interleaved with another thread's create.
	 */
	private static final Object LOCK = new Object();

	/**
	 * 删除文件或文件夹
	 * 
	 * @param file
	 */
	public static void delete(File file) {
		if (null == file || !file.exists()) {
			return;
		}
		// A file or folder that cannot be written is skipped along with everything under it, so a
		// partly protected tree is only partly removed.
		if (!file.canWrite()) {
			return;
		}
		// Children are deleted first because File.delete fails on a folder that is not empty.
		if (file.isDirectory()) {
			File[] files = file.listFiles();
			if (files != null) {
				for (File f : files) {
					delete(f);
				}
			}
		}
		file.delete();
	}

	/**
	 * 创建文件或文件夹
	 * 
	 * @param path     以分隔符结尾则创建文件夹
	 * @param override 是否覆盖
	 */
	public static void create(String path, boolean override) {
		synchronized (LOCK) {
			// A trailing separator picks the kind: for example "a/b/" makes a folder, while "a/b"
			// makes an empty file.
			boolean isDirectory = path.endsWith(File.separator);
			File file = new File(path);
			if (file.exists()) {
				if (override) {
					// With override set, the existing entry is removed first, including a whole
					// folder tree.
					delete(file);
				} else {
					return;
				}
			}
			File parentFile = file.getParentFile();
			if (!parentFile.exists()) {
				parentFile.mkdirs();
			}
			try {
				if (isDirectory) {
					// mkdir is enough here because the parent folders were created just above.
					file.mkdir();
				} else {
					file.createNewFile();
				}
			} catch (IOException e) {
				// A failure is only printed; the caller is not told, and the file may be missing
				// afterwards.
				e.printStackTrace();
			}
		}
	}

	public static boolean exists(String path) {
		File file = new File(path);
		return file.exists();
	}

	public static String getExtension(String name) {
		if (!TextUtils.isEmpty(name) && name.contains(".")) {
			int startIndex = name.lastIndexOf('.');
			// The dot is kept in the result: "song.mp3" gives ".mp3". A leading dot (".nomedia")
			// or a trailing dot ("name.") gives "".
			if (startIndex > 0 && startIndex < name.length() - 1) {
				return name.substring(startIndex);
			}
		}
		return "";
	}

	public static StorageInfo getStorageInfo(String path) {
		StorageInfo info = new StorageInfo();
		try {
			StatFs sf = new StatFs(path);
			long blockSize = sf.getBlockSize();
			long blockCount = sf.getBlockCount();
			long availCount = sf.getAvailableBlocks();
			// Sizes are in bytes, found as block count times block size; used space is total minus
			// available. On any failure the fields keep the values StorageInfo starts with.
			info.availableSize = availCount * blockSize;
			info.totalSize = blockCount * blockSize;
			info.usedSize = info.totalSize - info.availableSize;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return info;
	}

}
