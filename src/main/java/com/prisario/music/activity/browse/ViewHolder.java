/*
 * Caches a PlayQueueAdapter row's title, artist, time and menu views so recycled rows skip
 * findViewById. The adapter field is only stored.
 */
package com.prisario.music.activity.browse;

import android.view.View;
import android.widget.TextView;

final class ViewHolder {
	final PlayQueueAdapter adapter;
    TextView titleView;
    TextView extraView;
    TextView timeView;
    View menuView;
    
    ViewHolder(PlayQueueAdapter adapter) {
    	this.adapter=adapter;
    }
}
