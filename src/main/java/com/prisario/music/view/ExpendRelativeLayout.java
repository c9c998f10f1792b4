package com.prisario.music.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.RelativeLayout;

import com.superdev.msica.R;

/**
 * The player page with a tool panel (add, share, lyrics on/off, lyrics search) that a tap on the page
 * shows or hides; it starts collapsed.
 */
public class ExpendRelativeLayout extends RelativeLayout {

	private static final int[] TOOL_IDS = { R.id.music_play_add, R.id.music_play_share, R.id.music_play_lrc_show,
			R.id.music_play_lrc_search };

	/**
	 * Starts false to match the hidden tools after inflation.
	 */
	private boolean expanded;
	private final int touchSlop;
	private float downX;
	private float downY;
	private boolean tapping;

	public ExpendRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		// A move of more than this many pixels on either axis ends a tap.
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Children exist only after inflation, so findViewById in the constructor would find
		// nothing to hide.
		showTools(false);
	}

	public void expand() {
		expanded = true;
		showTools(true);
	}

	public void collapse() {
		expanded = false;
		showTools(false);
	}

	public boolean isExpanded() {
		return expanded;
	}

	public void toggle() {
		if (expanded) {
			collapse();
		} else {
			expand();
		}
	}

	/**
	 * Shows or hides the child of this layout that holds each tool button (their bar, or the button
	 * itself); the buttons' own visibility is left to the page.
	 */
	private void showTools(boolean show) {
		for (int id : TOOL_IDS) {
			View view = findViewById(id);
			// findViewById returns only descendants, so this walk always ends at a direct child of
			// this layout.
			while (view != null && view.getParent() != this) {
				view = (View) view.getParent();
			}
			if (view != null) {
				view.setVisibility(show ? VISIBLE : GONE);
			}
		}
	}

	// The pager inside takes the touches, so taps are watched on their way down, not taken.
	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		watchTap(event);
		// False so the children still get the whole gesture.
		return false;
	}

	// Touches no child took (outside the pager and the tools) end here.
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		watchTap(event);
		// True after a DOWN here keeps the later MOVE and UP coming to this view.
		return true;
	}

	private void watchTap(MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			// Screen coordinates, because intercepted events and this view's own events carry
			// different local offsets.
			downX = event.getRawX();
			downY = event.getRawY();
			tapping = true;
			break;
		case MotionEvent.ACTION_MOVE:
			if (Math.abs(event.getRawX() - downX) > touchSlop || Math.abs(event.getRawY() - downY) > touchSlop) {
				tapping = false;
			}
			break;
		case MotionEvent.ACTION_UP:
			// A tap on a tool button is that button's, not a toggle.
			if (tapping && !isOnTool(event)) {
				toggle();
			}
			// Cleared so the next gesture starts from a new DOWN.
			tapping = false;
			break;
		case MotionEvent.ACTION_CANCEL:
			tapping = false;
			break;
		default:
			break;
		}
	}

	private boolean isOnTool(MotionEvent event) {
		int[] location = new int[2];
		for (int id : TOOL_IDS) {
			View tool = findViewById(id);
			// A hidden tool does not block a toggle, so a tap where it would sit still expands.
			if (tool != null && tool.isShown()) {
				tool.getLocationOnScreen(location);
				// Half-open bounds in screen pixels, as getLocationOnScreen gives them.
				if (event.getRawX() >= location[0] && event.getRawX() < location[0] + tool.getWidth()
						&& event.getRawY() >= location[1] && event.getRawY() < location[1] + tool.getHeight()) {
					return true;
				}
			}
		}
		return false;
	}
}
