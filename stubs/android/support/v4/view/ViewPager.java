package android.support.v4.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * Stand-in for the support library's ViewPager (obfuscated name used by the app): a small pager
 * that lays its pages side by side, keeps the current page and its neighbours built, and moves
 * one page when a horizontal drag passes a third of the width or ends in a fling. No animation.
 */
public class ViewPager extends ViewGroup {
	av adapter;
	cx listener;
	int current;
	// built pages: position -> the adapter's page object
	final SparseArray<Object> items = new SparseArray<Object>();

	final int touchSlop;
	final int minFling;
	float downX, downY;
	boolean dragging;
	VelocityTracker velocity;

	public ViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		ViewConfiguration config = ViewConfiguration.get(context);
		touchSlop = config.getScaledTouchSlop();
		minFling = config.getScaledMinimumFlingVelocity() * 4;
	}

	public void a(av adapter) {
		if (this.adapter != null) {
			destroyAll();
			this.adapter.pager = null;
		}
		this.adapter = adapter;
		this.current = 0;
		if (adapter != null) {
			adapter.pager = this;
			populate();
		}
	}

	/** Shows page item at once; the listener hears a(item) when the page changes. */
	public void a(int item, boolean smooth) {
		if (adapter == null || adapter.a() == 0) {
			return;
		}
		item = Math.max(0, Math.min(item, adapter.a() - 1));
		boolean changed = item != current;
		current = item;
		populate();
		if (changed && listener != null) {
			listener.a(item);
		}
	}

	public void a(cx listener) {
		this.listener = listener;
	}

	/** The adapter's c(): -2 from b() rebuilds every page, else pages out of range go. */
	void dataChanged() {
		if (adapter.b() == -2) {
			destroyAll();
		}
		current = Math.max(0, Math.min(current, adapter.a() - 1));
		populate();
	}

	private void destroyAll() {
		for (int i = items.size() - 1; i >= 0; i--) {
			adapter.a(this, items.keyAt(i), items.valueAt(i));
		}
		items.clear();
	}

	/** Builds current-1..current+1 and destroys every other page. */
	private void populate() {
		int count = adapter.a();
		for (int i = items.size() - 1; i >= 0; i--) {
			int position = items.keyAt(i);
			if (position < current - 1 || position > current + 1 || position >= count) {
				Object page = items.valueAt(i);
				items.removeAt(i);
				adapter.a(this, position, page);
			}
		}
		for (int position = Math.max(0, current - 1); position <= Math.min(count - 1, current + 1); position++) {
			if (items.get(position) == null) {
				items.put(position, adapter.a(this, position));
			}
		}
		requestLayout();
		scrollTo(current * getWidth(), 0);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
		int height = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
		setMeasuredDimension(width, height);
		int childWidth = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
		int childHeight = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).measure(childWidth, childHeight);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			int position = positionOf(child);
			child.layout(position * width, 0, position * width + width, b - t);
		}
		if (!dragging) {
			scrollTo(current * width, 0);
		}
	}

	private int positionOf(View child) {
		for (int i = 0; i < items.size(); i++) {
			if (adapter.a(child, items.valueAt(i))) {
				return items.keyAt(i);
			}
		}
		return current;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			downX = ev.getX();
			downY = ev.getY();
			dragging = false;
		} else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && !dragging) {
			float dx = Math.abs(ev.getX() - downX);
			if (dx > touchSlop && dx > Math.abs(ev.getY() - downY)) {
				startDrag();
			}
		}
		trackVelocity(ev);
		return dragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (adapter == null || adapter.a() == 0) {
			return false;
		}
		trackVelocity(ev);
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			downY = ev.getY();
			return true;
		case MotionEvent.ACTION_MOVE:
			if (!dragging && Math.abs(ev.getX() - downX) > touchSlop) {
				startDrag();
			}
			if (dragging) {
				int width = getWidth();
				int x = (int) (current * width - (ev.getX() - downX));
				x = Math.max(0, Math.min(x, (adapter.a() - 1) * width));
				scrollTo(x, 0);
				if (listener != null && width > 0) {
					listener.a(x / width, (x % width) / (float) width, x % width);
				}
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (dragging) {
				endDrag(ev.getActionMasked() == MotionEvent.ACTION_UP, ev.getX() - downX);
			}
			return true;
		}
		return true;
	}

	private void startDrag() {
		dragging = true;
		getParent().requestDisallowInterceptTouchEvent(true);
		if (listener != null) {
			listener.b(1);
		}
	}

	/** On release, settles one page on when the drag passed a third of the width or flung; else snaps back. */
	private void endDrag(boolean released, float dx) {
		velocity.computeCurrentVelocity(1000);
		float vx = velocity.getXVelocity();
		dragging = false;
		int target = current;
		if (released && (dx < -getWidth() / 3f || vx < -minFling)) {
			target++;
		} else if (released && (dx > getWidth() / 3f || vx > minFling)) {
			target--;
		}
		target = Math.max(0, Math.min(target, adapter.a() - 1));
		if (listener != null) {
			listener.b(2);
		}
		boolean changed = target != current;
		current = target;
		populate();
		if (listener != null) {
			if (changed) {
				listener.a(target);
			}
			listener.b(0);
		}
	}

	private void trackVelocity(MotionEvent ev) {
		if (velocity == null) {
			velocity = VelocityTracker.obtain();
		}
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			velocity.clear();
		}
		velocity.addMovement(ev);
	}
}
