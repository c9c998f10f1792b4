package com.mobeta.android.dslv;

/**
 * Stand-in for DragSortListView.DropListener (obfuscated name used by the app): a(from, to) when
 * a row dragged from position from is dropped on position to.
 */
public interface i {
	void a(int from, int to);
}
