/*
 * Registers a HeadsetPlugReceiver for headset plug broadcasts on the given Context and unregisters
 * it later from that same Context.
 */
package com.prisario.music.model.playback;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

public final class HeadsetPlugMonitor {

	private HeadsetPlugReceiver receiver;

	public final void register(Context context) {
		receiver = new HeadsetPlugReceiver(this);
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_HEADSET_PLUG);
		context.registerReceiver(receiver, filter);
	}

	public final void unregister(Context context) {
		// Skipped when register never ran.
		if (receiver != null)
			context.unregisterReceiver(receiver);
	}

}
