/*
 * Keeps the player's settings in one private preferences file behind a single static instance.
 * Each getter reads one key with a default written into the call, and each setter writes that key
 * back, mostly through put. getInstance returns whatever init last stored, so it is null before
 * the first init. Plain values go in under typed keys, the current music set as JSON text, and the
 * equalizer preset across seven keys that are read and written together.
 */
package com.prisario.music.settings;

import android.content.Context;
import android.content.SharedPreferences;

import com.prisario.music.entity.Effect;
import com.prisario.music.entity.MusicSet;

/**
 * The app's saved settings, one SharedPreferences file; MyApplication calls init before any other
 * use.
 */
public final class AppSettings {

	/**
	 * Set only by init; a second init replaces it with a new object over the same file, while
	 * callers still holding the old one keep reading and writing that file.
	 */
	private static AppSettings instance;

	private final SharedPreferences prefs;

	private AppSettings(Context context) {
		prefs = context.getSharedPreferences("music_settings", Context.MODE_PRIVATE);
	}

	public static void init(Context context) {
		// Keeping the application context ties the stored instance to the process rather than to
		// the activity or service that called init.
		instance = new AppSettings(context.getApplicationContext());
	}

	public static AppSettings getInstance() {
		return instance;
	}

	/**
	 * Picks the typed put from the value's runtime class: Boolean, Integer and Long keep their
	 * types, while anything else, strings included, is stored as String.valueOf text, so a null
	 * value is saved as the text "null". Each call opens its own editor.
	 */
	private void put(String key, Object value) {
		SharedPreferences.Editor editor = prefs.edit();
		if (value instanceof Boolean) {
			editor.putBoolean(key, (Boolean) value);
		} else if (value instanceof Integer) {
			editor.putInt(key, (Integer) value);
		} else if (value instanceof Long) {
			editor.putLong(key, (Long) value);
		} else {
			editor.putString(key, String.valueOf(value));
		}
		// apply changes the in-memory values at once and writes the file in the background, so a
		// getter called right after already sees the new value.
		editor.apply();
	}

	public int getCurrentMusicId() {
		// -1 until a song id has been saved.
		return prefs.getInt("current_music_id", -1);
	}

	public void setCurrentMusicId(int id) {
		put("current_music_id", id);
	}

	/**
	 * With nothing saved the whole local library is the current set.
	 */
	public MusicSet getCurrentMusicSet() {
		String json = prefs.getString("current_music_set", null);
		return json == null ? new MusicSet(-1, "Local", 0) : MusicSet.fromJson(json);
	}

	public void setCurrentMusicSet(MusicSet set) {
		// The set goes through put's text branch as JSON; a null set fails here, since toJson is
		// called on it.
		put("current_music_set", set.toJson());
	}

	/**
	 * One of PlayMode's four indexes; list repeat by default.
	 */
	public int getPlayMode() {
		return prefs.getInt("play_mode", 2);
	}

	public void setPlayMode(int mode) {
		put("play_mode", mode);
	}

	public long getPlaylistSyncTime() {
		return prefs.getLong("playlist_sync_time", 0L);
	}

	public void setPlaylistSyncTime(long time) {
		put("playlist_sync_time", time);
	}

	public boolean isFadeEnabled() {
		return prefs.getBoolean("fade", true);
	}

	public boolean isFilterShortAudio() {
		return prefs.getBoolean("filter_short_audio", false);
	}

	public boolean isFilterRingtone() {
		return prefs.getBoolean("filter_ringtone", true);
	}

	public boolean isLrcVisible() {
		return prefs.getBoolean("lrc_visible", true);
	}

	public void setLrcVisible(boolean visible) {
		put("lrc_visible", visible);
	}

	public boolean isPauseOnUnplug() {
		return prefs.getBoolean("pause_on_unplug", true);
	}

	public boolean isResumeOnPlug() {
		return prefs.getBoolean("resume_on_plug", true);
	}

	public boolean isWidget2x2Enabled() {
		return prefs.getBoolean("widget_2x2", false);
	}

	public void setWidget2x2Enabled(boolean enabled) {
		put("widget_2x2", enabled);
	}

	public boolean isWidget4x1TransparentEnabled() {
		return prefs.getBoolean("widget_4x1_transparent", false);
	}

	public void setWidget4x1TransparentEnabled(boolean enabled) {
		put("widget_4x1_transparent", enabled);
	}

	public boolean isWidget4x1WhiteEnabled() {
		return prefs.getBoolean("widget_4x1_white", false);
	}

	public void setWidget4x1WhiteEnabled(boolean enabled) {
		put("widget_4x1_white", enabled);
	}

	/**
	 * Epoch milliseconds at which the sleep timer stops playback; 0 when no timer runs.
	 */
	public long getSleepEndTime() {
		return prefs.getLong("sleep_end_time", 0L);
	}

	public void setSleepEndTime(long time) {
		put("sleep_end_time", time);
	}

	public int getSleepMinutes() {
		return prefs.getInt("sleep_minutes", 30);
	}

	public void setSleepMinutes(int minutes) {
		put("sleep_minutes", minutes);
	}

	/**
	 * SortMenu's order for song lists: 0 name, 1 artist, 2 album, 3 add time.
	 */
	public int getSortOrder() {
		return prefs.getInt("sort_order", 0);
	}

	public void setSortOrder(int order) {
		put("sort_order", order);
	}

	/**
	 * The equalizer's five band levels in millibels; all flat when none was saved.
	 */
	public Effect getEffect() {
		Effect effect = new Effect();
		// Each key falls back on its own default, so an unsaved preset reads as id 0 with an empty
		// name.
		effect.id = prefs.getInt("effect_id", 0);
		effect.name = prefs.getString("effect_name", "");
		effect.band1 = prefs.getInt("effect_band1", 0);
		effect.band2 = prefs.getInt("effect_band2", 0);
		effect.band3 = prefs.getInt("effect_band3", 0);
		effect.band4 = prefs.getInt("effect_band4", 0);
		effect.band5 = prefs.getInt("effect_band5", 0);
		return effect;
	}

	public void setEffect(Effect effect) {
		// All seven keys share one editor, so a single apply stores them together instead of seven
		// separate writes.
		prefs.edit().putInt("effect_id", effect.id).putString("effect_name", effect.name)
				.putInt("effect_band1", effect.band1).putInt("effect_band2", effect.band2)
				.putInt("effect_band3", effect.band3).putInt("effect_band4", effect.band4)
				.putInt("effect_band5", effect.band5).apply();
	}
}
