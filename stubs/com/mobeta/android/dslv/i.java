package com.mobeta.android.dslv;

/** SKELETON */
public interface i {
	void a(int from, int to);
}
