package com.prisario.music.model.media;

import android.content.Context;

import com.prisario.music.entity.Music;
import com.prisario.music.entity.MusicSet;

import java.util.ArrayList;
import java.util.List;

/** SKELETON: to be written. */
public final class MusicDataManager {
	private static MusicDataManager instance;
	public static void init(Context context) { instance = new MusicDataManager(); }
	public static MusicDataManager getInstance() { return instance; }
	public ArrayList<Music> getMusicList(MusicSet set) { return new ArrayList<Music>(); }
	public ArrayList<Music> getAllMusic() { return new ArrayList<Music>(); }
	public int getCount(int setId) { return 0; }
	public ArrayList<MusicSet> getMusicSets(int setId) { return new ArrayList<MusicSet>(); }
	public ArrayList<MusicSet> getPlaylists() { return new ArrayList<MusicSet>(); }
	public void savePlaylists(List<MusicSet> playlists) { }
	public void saveMusicOrder(List<Music> songs, int setId) { }
	public void insertMusic(List<Music> songs) { }
	public void updateMusic(List<Music> songs) { }
	public void updateMusic(Music music) { }
	public void removeMissingMusic(boolean filterShort, boolean keepRingtone, List<Music> existing) { }
	public void refreshMusicSets() { }
	public void notifyDataChanged() { }
	public boolean hasPlaylist(String name) { return false; }
	public MusicSet getOrCreatePlaylist(String name) { return null; }
	public MusicSet createPlaylist(String name) { return null; }
	public void renamePlaylist(MusicSet set, String name) { }
	public void deletePlaylist(MusicSet set) { }
	public void addMusicToPlaylist(List<Music> songs, int playlistId) { }
	public void removeMusicFromPlaylist(List<Music> songs, int playlistId) { }
	public void addPlayRecord(int musicId, long time, int duration) { }
	public void deleteMusic(int musicId) { }
	public void deleteMusics(List<Music> songs) { }
	public void setSetArtwork(int setId, String name, String imagePath) { }
}
