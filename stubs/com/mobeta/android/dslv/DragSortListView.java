package com.mobeta.android.dslv;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/** SKELETON */
public class DragSortListView extends ListView {
	public DragSortListView(Context context, AttributeSet attrs) { super(context, attrs); }
	public void a(boolean enabled) { }
	public void a(i listener) { }
}
