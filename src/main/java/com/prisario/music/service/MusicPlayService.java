package com.prisario.music.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.prisario.music.entity.Music;
import com.prisario.music.entity.MusicSet;

import java.util.List;

/** SKELETON: to be written. */
public final class MusicPlayService extends Service {
	public static void play(Context context, MusicSet set, Music music) { }
	public static void playAt(Context context, int index) { }
	public static void enqueue(Context context, MusicSet set) { }
	public static void moveSong(Context context, int from, int to) { }
	public static void removeMusic(Context context, Music music) { }
	public static void removeMusics(Context context, List<Music> songs) { }
	public static void updateMusic(Context context, Music music) { }
	public static void refreshList(Context context) { }
	public static void sendAction(Context context, String action) { }
	public static void sendIntAction(Context context, String action, int value) { }
	public static void syncMusicList(Context context, List<Music> songs) { }
	@Override
	public IBinder onBind(Intent intent) { return null; }
}
