package com.prisario.music.model.equalizer;

import android.content.Context;

/** SKELETON: to be written. */
public final class EqualizerManager {
	private static EqualizerManager instance;
	public static EqualizerManager getInstance() { if (instance == null) instance = new EqualizerManager(); return instance; }
	public void init(Context context, int sessionId) { }
	public void release() { }
}
