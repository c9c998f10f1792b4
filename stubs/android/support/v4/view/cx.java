package android.support.v4.view;

/** SKELETON */
public interface cx {
	void a(int position);
	void a(int position, float offset, int offsetPixels);
	void b(int state);
}
