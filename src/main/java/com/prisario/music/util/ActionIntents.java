package com.prisario.music.util;

import android.content.Context;
import android.content.Intent;

import com.prisario.music.entity.Music;
import com.prisario.music.service.MusicPlayService;

/** SKELETON: to be written. */
public final class ActionIntents {
	public static Intent createIntent(Context context, String action) { return new Intent(context, MusicPlayService.class).setAction(action); }
	public static Intent createMusicIntent(Context context, String action, Music music) { return createIntent(context, action).putExtra("music", music); }
	public static boolean isEmpty(String text) { return text == null || text.length() == 0; }
	public static boolean setRingtone(Context context, int musicId) { return false; }
}
