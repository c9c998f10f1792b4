/*
 * Closes any Closeable without throwing, and copies one stream into another in 1 KB chunks.
 */
package com.lb.library;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class IoUtils {

	public static final void close(Closeable closeable) {
		if (closeable != null) {
			try {
				closeable.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	public static void copy(InputStream from, OutputStream to) throws IOException {
		if (from == null || to == null) {
			return;
		}
		// Only the first len bytes of the buffer are written, because the last read may fill it
		// only partly.
		byte[] buffer = new byte[1024];
		int len = 0;
		while ((len = from.read(buffer)) != -1) {
			to.write(buffer, 0, len);
		}
		// The output is flushed but neither stream is closed; the caller still owns both.
		to.flush();
	}
}
