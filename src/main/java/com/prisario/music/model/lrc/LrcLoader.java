package com.prisario.music.model.lrc;

import com.prisario.music.entity.Music;

/** SKELETON: to be written. */
public final class LrcLoader {
	public static void load(Music music, LrcView view) { }
}
