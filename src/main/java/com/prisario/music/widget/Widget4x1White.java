/*
 * The white 4x1 home-screen widget, built the same way as the transparent one but with its own
 * layout and its own enabled flag. The system callbacks store that flag, and onUpdate either hands
 * the refresh to the running play service or draws an empty widget. updateWidget attaches service
 * actions to the five buttons and a WelcomeActivity launch to the body, then fills in the title,
 * the art and the state icons when a song is given.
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

public class Widget4x1White extends AppWidgetProvider {

	@Override
	public void onDisabled(Context context) {
		// Turning this flag off stops every later updateWidget call for this widget.
		AppSettings.getInstance().setWidget4x1WhiteEnabled(false);
		super.onDisabled(context);
	}

	@Override
	public void onEnabled(Context context) {
		AppSettings.getInstance().setWidget4x1WhiteEnabled(true);
		super.onEnabled(context);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		super.onReceive(context, intent);
	}

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager,
			int[] appWidgetIds) {
		LogUtil.log("Widget4x1White", "onUpdate");
		// The service decides what to show when it is running. If not, the layout is drawn with
		// defaults and no song.
		if (MyApplication.serviceStarted) {
			MusicPlayService.sendIntAction(context, "opraton_action_update_widget", 0);
		} else {
			updateWidget(context, null, false, false, 0);
		}
	}

	/**
	 * Refreshes the widget with the given song, play state, favourite state and mode icon.
	 * @param context
	 * @param music
	 * @param play
	 * @param favourite
	 * @param modeId
	 */
	public static void updateWidget(Context context, Music music, boolean play, boolean favourite, int modeId) {
		if(AppSettings.getInstance().isWidget4x1WhiteEnabled()) {
			AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
			int[] appWidgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(context, Widget4x1White.class));
			// No instance on the home screen means there is nothing to update, so it stops here.
			if (appWidgetIds == null || appWidgetIds.length == 0) {
				return;
			}			
			RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_four_white);
			// These intents carry the song so the service can act on it; a null song is passed
			// through as is.
			views.setOnClickPendingIntent(R.id.btnMode, PendingIntent.getService(context, (int) System.currentTimeMillis(), ActionIntents.createMusicIntent(context, "opraton_action_change_mode", music), PendingIntent.FLAG_UPDATE_CURRENT));
			views.setOnClickPendingIntent(R.id.btnFavourite, PendingIntent.getService(context, (int) System.currentTimeMillis(), ActionIntents.createMusicIntent(context, "opraton_action_change_favourite", music), PendingIntent.FLAG_UPDATE_CURRENT));
			views.setOnClickPendingIntent(R.id.btnPlay, PendingIntent.getService(context, (int) System.currentTimeMillis(), ActionIntents.createIntent(context, "music_action_play_pause"), PendingIntent.FLAG_UPDATE_CURRENT));
			views.setOnClickPendingIntent(R.id.btnPrevious, PendingIntent.getService(context, (int) System.currentTimeMillis(), ActionIntents.createIntent(context, "music_action_previous"), PendingIntent.FLAG_UPDATE_CURRENT));
			views.setOnClickPendingIntent(R.id.btnNext, PendingIntent.getService(context, (int) System.currentTimeMillis(), ActionIntents.createIntent(context, "music_action_next"), PendingIntent.FLAG_UPDATE_CURRENT));
			Intent open = new Intent(context, WelcomeActivity.class);
			// The body opens WelcomeActivity, with the same clock-based request code used for each
			// pending intent.
			views.setOnClickPendingIntent(R.id.widget_four_white_layout, PendingIntent.getActivity(context, (int) System.currentTimeMillis(), open, PendingIntent.FLAG_UPDATE_CURRENT));
			if (music != null) {
				views.setTextViewText(R.id.widget_tv_small_music_title, music.getName() + " - " + music.getArtist());
				// The target size is 1.8 times AlbumArtLoader.defaultSize, with the fraction cut
				// off by the int cast.
				int size = (int) (1.8f * AlbumArtLoader.defaultSize);
				Bitmap bitmap = AlbumArtLoader.loadAlbumArt(music, size, size);
				views.setImageViewBitmap(R.id.widget_iv_album_pic, bitmap);
				views.setImageViewResource(R.id.btnPlay, play ? R.drawable.widget_pause_selector : R.drawable.widget_play_selector);
				// The mode icon is whatever resource id the caller passed. It is set only when a
				// song is given.
				views.setImageViewResource(R.id.btnMode, modeId);
				views.setImageViewResource(R.id.btnFavourite, favourite ? R.drawable.widget_favourite_selected : R.drawable.widget_favourite_unselected);
			}
			// The same views go to every instance id found above.
			appWidgetManager.updateAppWidget(appWidgetIds, views);
		}
	}

}
