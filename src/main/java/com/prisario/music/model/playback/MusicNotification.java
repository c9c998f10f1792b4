/*
 * Builds the ongoing playback notification from a custom RemoteViews layout. The layout shows the
 * song's album art, title and artist, plus buttons whose PendingIntents carry the previous,
 * play/pause, next and stop actions built by createActionIntent. It has to be rebuilt whenever the
 * song or the play state changes, because both are baked into the views.
 */
package com.prisario.music.model.playback;

import android.app.Notification;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import com.prisario.music.entity.Music;
import com.prisario.music.model.albumart.AlbumArtLoader;
import com.superdev.msica.R;

/**
 * 通知栏
 * 
 */
public final class MusicNotification extends BaseNotification {

	public MusicNotification(Context context) {
		super(context);
	}

	/**
	 * 创建一个通知
	 */
	@Override
	public final Notification createNotification(Music song, boolean isPlaying) {
		NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
		String title = song.getName(), artist = song.getArtist();
		// The art is loaded on the calling thread before the views are built.
		Bitmap bitmap = AlbumArtLoader.loadAlbumArt(song);

		/** 准备RemoteView **/
		RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.notify_layout);

		/** 给RemoteView中按钮设置事件 **/
		views.setOnClickPendingIntent(R.id.notify_previous, createActionIntent("music_action_previous"));
		// Play and pause share one button and one action, and only its icon follows isPlaying.
		views.setOnClickPendingIntent(R.id.notify_play_pause, createActionIntent("music_action_play_pause"));
		views.setOnClickPendingIntent(R.id.notify_next, createActionIntent("music_action_next"));
		views.setOnClickPendingIntent(R.id.notify_exit, createActionIntent("music_action_stop"));

		/** 设置视图显示内容 **/
		views.setImageViewBitmap(R.id.notify_image, bitmap);
		// While playing it shows the pause icon, because a tap would pause.
		views.setImageViewResource(R.id.notify_play_pause, isPlaying ? R.drawable.notify_pause_selector : R.drawable.notify_play_selector);
		views.setTextViewText(R.id.notify_text, title);
		views.setTextViewText(R.id.notify_msg, artist);

		/** NotificationBuilder **/
		builder.setContent(views).setContentIntent(createContentIntent()).setWhen(System.currentTimeMillis()).setTicker(title).setOngoing(true).setSmallIcon(R.drawable.ic_launcher);

		/** 创建Notification **/
		Notification notification = builder.getNotification();
		notification.priority = Notification.PRIORITY_HIGH;
		// Assigning the flags, rather than OR-ing them, replaces whatever flags the builder set,
		// leaving only FLAG_ONGOING_EVENT.
		notification.flags = Notification.FLAG_ONGOING_EVENT;
		return notification;
	}

}
