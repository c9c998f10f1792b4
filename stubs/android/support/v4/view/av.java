package android.support.v4.view;

import android.view.View;
import android.view.ViewGroup;

/** SKELETON */
public abstract class av {
	public abstract int a();
	public int b() { return -1; }
	public abstract boolean a(View view, Object object);
	public Object a(ViewGroup container, int position) { return null; }
	public void a(ViewGroup container, int position, Object object) { }
	public void c() { }
}
