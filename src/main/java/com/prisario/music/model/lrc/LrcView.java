package com.prisario.music.model.lrc;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/** SKELETON: to be written. */
public class LrcView extends View {
	public LrcView(Context context, AttributeSet attrs) { super(context, attrs); }
	public void setTime(int ms) { }
}
