package com.prisario.music.dialog;

import com.prisario.music.activity.base.BaseDialogFragment;
import com.prisario.music.entity.Music;
import com.prisario.music.entity.MusicSet;

/** SKELETON: to be written. */
public final class MusicMenuDialog2 extends BaseDialogFragment {
	public static MusicMenuDialog2 newInstance(Music music, MusicSet set) { return new MusicMenuDialog2(); }
}
