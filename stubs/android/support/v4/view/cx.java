package android.support.v4.view;

/**
 * Stand-in for the support library's ViewPager.OnPageChangeListener (obfuscated name used by the
 * app): a(int) page selected, a(int, float, int) scrolled, b(int) state 0 idle, 1 dragging,
 * 2 settling.
 */
public interface cx {
	void a(int position);

	void a(int position, float offset, int offsetPixels);

	void b(int state);
}
