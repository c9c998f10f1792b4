package com.prisario.music.util;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.provider.MediaStore;

import com.prisario.music.entity.Music;
import com.prisario.music.service.MusicPlayService;

/**
 * Intents for MusicPlayService, and small helpers the dialogs share.
 */
public final class ActionIntents {

	/**
	 * An explicit intent to MusicPlayService; the action alone tells the service what to do.
	 */
	public static Intent createIntent(Context context, String action) {
		Intent intent = new Intent(context, MusicPlayService.class);
		intent.setAction(action);
		return intent;
	}

	/**
	 * The song rides in the "music" extra; null leaves the extra empty.
	 */
	public static Intent createMusicIntent(Context context, String action, Music music) {
		Intent intent = createIntent(context, action);
		intent.putExtra("music", music);
		return intent;
	}

	public static boolean isEmpty(String text) {
		// Text of only whitespace counts as empty too.
		return text == null || text.trim().length() == 0;
	}

	/**
	 * Flags the media store row as a ringtone and makes it the phone's ringtone; false when the row
	 * is missing or the system refuses (e.g. no permission to write settings).
	 */
	public static boolean setRingtone(Context context, int musicId) {
		try {
			ContentValues values = new ContentValues();
			values.put(MediaStore.Audio.AudioColumns.IS_RINGTONE, 1);
			// Matches the row by _id; 0 rows means no song has that id.
			int rows = context.getContentResolver().update(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values, "_id=?",
					new String[] { String.valueOf(musicId) });
			// Returns before the ringtone is touched, so the phone's ringtone stays as it was.
			if (rows <= 0) {
				return false;
			}
			Uri uri = ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, musicId);
			RingtoneManager.setActualDefaultRingtoneUri(context, RingtoneManager.TYPE_RINGTONE, uri);
			// The system skips, with only a log line, a uri whose type it cannot read as audio.
			return uri.equals(RingtoneManager.getActualDefaultRingtoneUri(context, RingtoneManager.TYPE_RINGTONE));
		} catch (Exception exception) {
			// Any failure, such as a SecurityException, is reported only as false.
			exception.printStackTrace();
			return false;
		}
	}
}
