package com.prisario.music.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/** SKELETON: to be written. */
public class CustomEditText extends EditText {
	public CustomEditText(Context context, AttributeSet attrs) { super(context, attrs); }
	public void setHideAction(Runnable action) { }
}
