package com.prisario.music.dialog;

import com.prisario.music.activity.base.BaseDialogFragment;
import com.prisario.music.entity.Music;

/** SKELETON: to be written. */
public final class LrcSearchDialog extends BaseDialogFragment {
	public static LrcSearchDialog newInstance(Music music) { return new LrcSearchDialog(); }
}
