package com.prisario.music.dialog;

import com.prisario.music.activity.base.BaseDialogFragment;
import com.prisario.music.model.albumart.SongEvent;

/** SKELETON: to be written. */
public final class ArtworkDialog extends BaseDialogFragment {
	public static ArtworkDialog newInstance(SongEvent event) { return new ArtworkDialog(); }
}
