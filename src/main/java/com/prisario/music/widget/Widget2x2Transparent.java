/*
 * The 2x2 home-screen widget. The enable and disable callbacks store a flag in AppSettings, and
 * updateWidget checks that flag before it draws anything. updateWidget builds RemoteViews that
 * link the play, previous and next buttons to service actions and link the widget body to
 * WelcomeActivity, then adds song details when a song is given. When the system asks for an
 * update, the refresh is passed to the play service if it is running; otherwise an empty widget is
 * drawn here.
 */
package com.prisario.music.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.RemoteViews;

import com.prisario.music.activity.WelcomeActivity;
import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.entity.Music;
import com.prisario.music.model.albumart.AlbumArtLoader;
import com.prisario.music.service.MusicPlayService;
import com.prisario.music.util.ActionIntents;
import com.prisario.music.settings.AppSettings;
import com.lb.library.LogUtil;
import com.superdev.msica.R;

/**
 * widget
 */
public class Widget2x2Transparent extends AppWidgetProvider {

	@Override
	public void onDisabled(Context context) {
		// Clearing this flag makes updateWidget return at once from then on.
		AppSettings.getInstance().setWidget2x2Enabled(false);
		super.onDisabled(context);
	}

	@Override
	public void onEnabled(Context context) {
		AppSettings.getInstance().setWidget2x2Enabled(true);
		super.onEnabled(context);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		super.onReceive(context, intent);
	}

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager,
			int[] appWidgetIds) {
		LogUtil.log("Widget2x2Transparent", "onUpdate");
		// When the service is running, the refresh is only requested through an action. Without
		// the service, the widget still gets working buttons, but no song is shown.
		if (MyApplication.serviceStarted) {
			MusicPlayService.sendIntAction(context, "opraton_action_update_widget", 0);
		} else {
			updateWidget(context, null, false);
		}
	}

	/**
	 * Refreshes the widget with the given song and play state.
	 * @param context
	 * @param music
	 * @param play
	 */
	public static void updateWidget(Context context, Music music, boolean play) {
		// The whole refresh is skipped while the flag is false.
		if(AppSettings.getInstance().isWidget2x2Enabled()) {
			AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
			int[] appWidgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(context, Widget2x2Transparent.class));
			RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_2x2);
			// Each request code is the current time in milliseconds cast to int, which truncates
			// it. FLAG_UPDATE_CURRENT replaces the extras of a pending intent that matches an
			// existing one.
			views.setOnClickPendingIntent(R.id.btnPlay, PendingIntent.getService(context, (int) System.currentTimeMillis(), ActionIntents.createIntent(context, "music_action_play_pause"), PendingIntent.FLAG_UPDATE_CURRENT));
			views.setOnClickPendingIntent(R.id.btnPrevious, PendingIntent.getService(context, (int) System.currentTimeMillis(), ActionIntents.createIntent(context, "music_action_previous"), PendingIntent.FLAG_UPDATE_CURRENT));
			views.setOnClickPendingIntent(R.id.btnNext, PendingIntent.getService(context, (int) System.currentTimeMillis(), ActionIntents.createIntent(context, "music_action_next"), PendingIntent.FLAG_UPDATE_CURRENT));
			Intent open = new Intent(context, WelcomeActivity.class);
			views.setOnClickPendingIntent(R.id.widget_four_white_layout, PendingIntent.getActivity(context, (int) System.currentTimeMillis(), open, PendingIntent.FLAG_UPDATE_CURRENT));
			// With no song, the title, the album art and the play icon keep what the layout
			// defines.
			if (music != null) {
				views.setTextViewText(R.id.widget_tv_small_music_title, music.getName() + " - " + music.getArtist());
				// The art is 1.8 times the loader's default size, truncated: a default of 100
				// gives 180 by 180.
				int size = (int) (1.8f * AlbumArtLoader.defaultSize);
				Bitmap bitmap = AlbumArtLoader.loadAlbumArt(music, size, size);
				views.setImageViewBitmap(R.id.widget_iv_album_pic, bitmap);
				views.setImageViewResource(R.id.btnPlay, play ? R.drawable.widget_pause_selector : R.drawable.widget_play_selector);
			}
			// With no instance ids, the views are pushed by component name instead, so this
			// widget, unlike the 4x1 ones, still sends an update.
			if (appWidgetIds != null && appWidgetIds.length != 0) {
				LogUtil.log("Widget2x2Transparent", "appWidgetIds不为空");
				appWidgetManager.updateAppWidget(appWidgetIds, views);
			} else {
				LogUtil.log("Widget2x2Transparent", "appWidgetIds为空");
				appWidgetManager.updateAppWidget(new ComponentName(context, Widget2x2Transparent.class), views);
			}
		}
	}

}
