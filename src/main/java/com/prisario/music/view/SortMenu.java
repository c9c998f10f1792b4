package com.prisario.music.view;

import android.app.Activity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;

import com.prisario.music.settings.AppSettings;
import com.superdev.msica.R;

/**
 * The song lists' sort order as a popup menu; a choice is saved in AppSettings.
 */
public final class SortMenu {

	// In AppSettings' order: 0 name, 1 artist, 2 album, 3 add time; the item id is the order.
	private static final int[] ORDER_TITLES = { R.string.sort_by_name, R.string.sort_by_artist, R.string.sort_by_album,
			R.string.sort_by_add_time };

	public static void show(Activity activity, View anchor, final SortListener listener) {
		PopupMenu popup = new PopupMenu(activity, anchor);
		Menu menu = popup.getMenu();
		for (int i = 0; i < ORDER_TITLES.length; i++) {
			// Id and order are both i, so an item's id is the order index that is saved.
			menu.add(0, i, i, ORDER_TITLES[i]);
		}
		// One exclusive group, so a single item at a time shows as checked.
		menu.setGroupCheckable(0, true, true);
		// The saved order must be 0 to 3; any other value finds no item.
		menu.findItem(AppSettings.getInstance().getSortOrder()).setChecked(true);
		popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(MenuItem item) {
				// Saved before the listener is told, so the listener reads the new order.
				AppSettings.getInstance().setSortOrder(item.getItemId());
				listener.onSortChanged();
				return true;
			}
		});
		popup.show();
	}
}
