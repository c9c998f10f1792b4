package com.prisario.music.view;

/**
 * Told when SortMenu's order was changed.
 */
public interface SortListener {

	/**
	 * Called after the new order is saved, so AppSettings already holds it.
	 */
	void onSortChanged();
}
