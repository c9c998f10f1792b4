package com.mobeta.android.dslv;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

/**
 * Stand-in for the DragSortListView library's list (no floating row): a long press on a row
 * picks it up, the row under the finger is tracked, and releasing over another row hands
 * (from, to) to the drop listener.
 */
public class DragSortListView extends ListView {
	boolean dragEnabled = true;
	i dropListener;
	// the picked-up row and the row under the finger, or INVALID_POSITION
	int dragFrom = INVALID_POSITION;
	int dragTo = INVALID_POSITION;

	public DragSortListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// A handled long press also keeps the list from treating the release as a click.
		setOnItemLongClickListener(new OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				if (!dragEnabled || dropListener == null) {
					return false;
				}
				dragFrom = position;
				dragTo = position;
				view.setPressed(true);
				return true;
			}
		});
	}

	/** Turns dragging on or off. */
	public void a(boolean enabled) {
		dragEnabled = enabled;
	}

	public void a(i listener) {
		dropListener = listener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (dragFrom == INVALID_POSITION) {
			return super.onTouchEvent(ev);
		}
		int action = ev.getActionMasked();
		int row = pointToPosition((int) ev.getX(), (int) ev.getY());
		if (row != INVALID_POSITION) {
			dragTo = row;
		}
		if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			int from = dragFrom;
			dragFrom = INVALID_POSITION;
			// Lets the list drop its own pressed and long-press state.
			MotionEvent cancel = MotionEvent.obtain(ev);
			cancel.setAction(MotionEvent.ACTION_CANCEL);
			super.onTouchEvent(cancel);
			cancel.recycle();
			if (action == MotionEvent.ACTION_UP) {
				drop(from, dragTo);
			}
		}
		return true;
	}

	/** Hands a drop to the listener: nothing when dragging is off or the row did not move. */
	public void drop(int from, int to) {
		if (dragEnabled && dropListener != null && from != to && from >= 0 && to >= 0) {
			dropListener.a(from, to);
			// Like the library, the rows are laid out again to show the new order.
			invalidateViews();
		}
	}
}
