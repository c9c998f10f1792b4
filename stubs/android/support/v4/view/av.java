package android.support.v4.view;

import android.view.View;
import android.view.ViewGroup;

/**
 * Stand-in for the support library's PagerAdapter (obfuscated name used by the app): a() count,
 * b() item position (-2: rebuild every page), a(View, Object) page match, a(ViewGroup, int)
 * instantiate, a(ViewGroup, int, Object) destroy, c() notify the pager.
 */
public abstract class av {
	ViewPager pager;

	public abstract int a();

	public int b() {
		return -1;
	}

	public abstract boolean a(View view, Object object);

	public Object a(ViewGroup container, int position) {
		throw new UnsupportedOperationException("a(ViewGroup, int) must be overridden");
	}

	public void a(ViewGroup container, int position, Object object) {
		throw new UnsupportedOperationException("a(ViewGroup, int, Object) must be overridden");
	}

	public void c() {
		if (pager != null) {
			pager.dataChanged();
		}
	}
}
