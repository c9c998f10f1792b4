package android.support.v4.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** SKELETON */
public class ViewPager extends FrameLayout {
	public ViewPager(Context context, AttributeSet attrs) { super(context, attrs); }
	public void a(av adapter) { }
	public void a(int item, boolean smooth) { }
	public void a(cx listener) { }
}
