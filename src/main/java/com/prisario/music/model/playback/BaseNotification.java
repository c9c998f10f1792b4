/*
 * Builds the PendingIntents a play notification needs: service actions for its buttons, and an
 * activity launch of the play screen for its body. Subclasses build the Notification itself with
 * createNotification.
 */
package com.prisario.music.model.playback;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.prisario.music.activity.MusicPlayActivity;
import com.prisario.music.entity.Music;
import com.prisario.music.util.ActionIntents;

/**
 * The play notification's intents: buttons send the service's actions, the body opens the play
 * screen.
 */
public abstract class BaseNotification {

	protected final Context context;

	public BaseNotification(Context context) {
		this.context = context;
	}

	public abstract Notification createNotification(Music song, boolean isPlaying);

	protected final PendingIntent createActionIntent(String action) {
		// The action's hashCode is the request code, so each action keeps its own PendingIntent
		// instead of sharing one that FLAG_UPDATE_CURRENT would overwrite.
		return PendingIntent.getService(context, action.hashCode(), ActionIntents.createIntent(context, action),
				PendingIntent.FLAG_UPDATE_CURRENT);
	}

	protected final PendingIntent createContentIntent() {
		Intent intent = new Intent(context, MusicPlayActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		return PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
	}
}
