package com.prisario.music.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;

/**
 * An EditText whose back key, while typing, runs a given action instead of only closing the keyboard.
 */
public class CustomEditText extends EditText {

	/**
	 * Null keeps the plain EditText back-key behaviour.
	 */
	private Runnable hideAction;

	/**
	 * Only the constructor that layout inflation uses, so the view can only be created from XML.
	 */
	public CustomEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setHideAction(Runnable action) {
		this.hideAction = action;
	}

	@Override
	public boolean onKeyPreIme(int keyCode, KeyEvent event) {
		// Seen before the keyboard takes the key; the release runs the action and is consumed.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP && hideAction != null) {
			hideAction.run();
			return true;
		}
		return super.onKeyPreIme(keyCode, event);
	}
}
