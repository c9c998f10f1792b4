package com.prisario.music.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/** SKELETON: to be written. */
public class ExpendRelativeLayout extends RelativeLayout {
	public ExpendRelativeLayout(Context context, AttributeSet attrs) { super(context, attrs); }
	public void expand() { }
	public boolean isExpanded() { return false; }
}
