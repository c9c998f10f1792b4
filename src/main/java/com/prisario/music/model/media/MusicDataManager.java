/*
 * Keeps the app's song library, playlists, play records and set artwork in SQLite, and turns a set
 * id into a list of songs: -1 is every song, -2 is songs ordered by their latest play, -3 is songs
 * added in the last 30 days, -4, -5 and -6 are artist, album and folder sets grouped in Java, and
 * positive ids are playlists read through playlist_music. init must run before getInstance returns
 * anything other than null. Reads go through queryMusic and queryInt, and multi-row writes run in
 * one transaction each, so a failure rolls back the whole batch. Songs are linked by id across
 * music, playlist_music and play_record, so deleting a song or changing its id updates those
 * tables together.
 */
package com.prisario.music.model.media;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Handler;
import android.os.Looper;

import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.entity.Music;
import com.prisario.music.entity.MusicSet;
import com.prisario.music.settings.AppSettings;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The app's own library: songs, playlists, play records and set artwork in SQLite. Every member is
 * synchronized on the instance, since scans and saves run on background threads.
 */
public final class MusicDataManager {
	/** Songs added within this many milliseconds count as recently added (30 days). */
	private static final long RECENT_ADD_WINDOW = 30L * 24 * 60 * 60 * 1000;

	/**
	 * The column order here sets the cursor indexes that queryMusic reads, from 0 (id) to 12
	 * (art). Every query built with it must alias the music table as m. Adding or moving a column
	 * means changing queryMusic as well.
	 */
	private static final String MUSIC_COLUMNS = "m.id, m.name, m.path, m.size, m.album, m.artist, m.modify_time, "
			+ "m.add_time, m.year, m.duration, m.album_id, m.is_ringtone, m.art";

	/**
	 * Set by init and null until init runs.
	 */
	private static MusicDataManager instance;

	private final Context appContext;
	private final DatabaseHelper helper;

	private MusicDataManager(Context context) {
		// The application context is kept, and notifyDataChanged later casts it to MyApplication.
		appContext = context.getApplicationContext();
		helper = new DatabaseHelper(appContext);
	}

	/**
	 * Each call builds a new helper and replaces the singleton. Callers that still hold the old
	 * instance keep using the old helper.
	 */
	public static void init(Context context) {
		instance = new MusicDataManager(context);
	}

	public static MusicDataManager getInstance() {
		return instance;
	}

	/**
	 * Picks the query by set id. An id of 0, or a negative id not listed below, gives an empty
	 * list. For example, playlist 3 runs the join with p.playlist_id = 3 and keeps the stored
	 * order: by sort, then by rowid when sorts are equal.
	 */
	public synchronized ArrayList<Music> getMusicList(MusicSet set) {
		int id = set.getId();
		if (id == -1) {
			return getAllMusic();
		}
		// The inner join drops play records whose song is no longer in music.
		if (id == -2) {
			// one row per song, by its latest play
			return queryMusic("SELECT " + MUSIC_COLUMNS + " FROM music m JOIN (SELECT music_id, MAX(play_time) AS t"
					+ " FROM play_record GROUP BY music_id) r ON m.id = r.music_id ORDER BY r.t DESC", null);
		}
		if (id == -3) {
			// The cutoff is worked out again on each call, and the comparison is strict. A song
			// added exactly 30 days ago is left out, and so is one added 31 days ago.
			return queryMusic("SELECT " + MUSIC_COLUMNS + " FROM music m WHERE m.add_time > ? ORDER BY " + sortOrder(),
					new String[]{String.valueOf(System.currentTimeMillis() - RECENT_ADD_WINDOW)});
		}
		if (id == -4 || id == -5 || id == -6) {
			// filtered here rather than in SQL so that songs without an artist or album still form a set
			ArrayList<Music> result = new ArrayList<Music>();
			// Names are matched by exact string, and same treats two nulls as equal. So a set
			// whose name is null gathers the songs that have no artist, no album or no parent
			// folder.
			for (Music music : getAllMusic()) {
				if (same(setKey(id, music), set.getName())) {
					result.add(music);
				}
			}
			return result;
		}
		// Favourites, at id 1, takes this path too.
		if (id > 0) {
			return queryMusic("SELECT " + MUSIC_COLUMNS + " FROM music m JOIN playlist_music p ON m.id = p.music_id"
					+ " WHERE p.playlist_id = ? ORDER BY p.sort, p.rowid", new String[]{String.valueOf(id)});
		}
		return new ArrayList<Music>();
	}

	/**
	 * The order comes from the sort setting, which is read again on every call.
	 */
	public synchronized ArrayList<Music> getAllMusic() {
		return queryMusic("SELECT " + MUSIC_COLUMNS + " FROM music m ORDER BY " + sortOrder(), null);
	}

	/**
	 * For -4 to -6 this counts sets (distinct artists, albums or folders), not songs. For -2 and
	 * for playlists, the join with music counts only songs that are still stored.
	 */
	public synchronized int getCount(int setId) {
		switch (setId) {
			case -1:
				return queryInt("SELECT COUNT(*) FROM music", null);
			case -2:
				return queryInt("SELECT COUNT(DISTINCT r.music_id) FROM play_record r JOIN music m ON m.id = r.music_id", null);
			case -3:
				return queryInt("SELECT COUNT(*) FROM music WHERE add_time > ?",
						new String[]{String.valueOf(System.currentTimeMillis() - RECENT_ADD_WINDOW)});
			case -4:
			case -5:
			case -6:
				return getMusicSets(setId).size();
			case 2:
				return queryInt("SELECT COUNT(*) FROM playlist", null);
			default:
				if (setId > 0) {
					return playlistCount(setId);
				}
				return 0;
		}
	}

	/**
	 * Groups every song by setKey. The map is used for lookup and result keeps the order in which
	 * sets are first seen. A set takes its album id from its first song in the current sort order.
	 * For example, three songs by artist A and one by artist B give set A with count 3 and set B
	 * with count 1.
	 */
	public synchronized ArrayList<MusicSet> getMusicSets(int setId) {
		Map<String, MusicSet> sets = new HashMap<String, MusicSet>();
		ArrayList<MusicSet> result = new ArrayList<MusicSet>();
		for (Music music : getAllMusic()) {
			String name = setKey(setId, music);
			MusicSet set = sets.get(name);
			if (set == null) {
				set = new MusicSet(setId, name, 0);
				set.setAlbumId(music.getAlbumId());
				sets.put(name, set);
				result.add(set);
			}
			set.setMusicCount(set.getMusicCount() + 1);
		}
		// Artwork stored under a name that no longer has songs finds no set and is ignored.
		Cursor cursor = helper.getReadableDatabase().rawQuery("SELECT name, image_path FROM set_art WHERE set_id = ?",
				new String[]{String.valueOf(setId)});
		try {
			while (cursor.moveToNext()) {
				MusicSet set = sets.get(cursor.getString(0));
				if (set != null) {
					set.setImagePath(cursor.getString(1));
				}
			}
		} finally {
			cursor.close();
		}
		// Sets are sorted by name, ignoring case, with a null name first. This does not depend on
		// the song sort setting.
		Collections.sort(result, new Comparator<MusicSet>() {
			@Override
			public int compare(MusicSet a, MusicSet b) {
				return compareNames(a.getName(), b.getName());
			}
		});
		return result;
	}

	public synchronized ArrayList<MusicSet> getPlaylists() {
		ArrayList<MusicSet> result = new ArrayList<MusicSet>();
		SQLiteDatabase db = helper.getReadableDatabase();
		// Favourites is read like any other playlist row.
		Cursor cursor = db.rawQuery("SELECT id, name, sort, image_path FROM playlist ORDER BY sort, id", null);
		try {
			while (cursor.moveToNext()) {
				MusicSet set = new MusicSet(cursor.getInt(0), cursor.getString(1), 0);
				set.setSort(cursor.getInt(2));
				set.setImagePath(cursor.getString(3));
				result.add(set);
			}
		} finally {
			cursor.close();
		}
		// Counts and cover album ids are filled in after the cursor closes, which costs two more
		// queries per playlist. An empty playlist gets album id 0, because queryInt returns 0 when
		// there is no row.
		for (MusicSet set : result) {
			String[] args = {String.valueOf(set.getId())};
			set.setMusicCount(playlistCount(set.getId()));
			set.setAlbumId(queryInt("SELECT m.album_id FROM playlist_music p JOIN music m ON m.id = p.music_id"
					+ " WHERE p.playlist_id = ? ORDER BY p.sort, p.rowid LIMIT 1", args));
		}
		return result;
	}

	/**
	 * Only the sort column is written; names and images in the list are not stored. An id with no
	 * row updates nothing.
	 */
	public synchronized void savePlaylists(List<MusicSet> playlists) {
		SQLiteDatabase db = helper.getWritableDatabase();
		db.beginTransaction();
		try {
			for (MusicSet set : playlists) {
				ContentValues values = new ContentValues();
				values.put("sort", set.getSort());
				db.update("playlist", values, "id = ?", new String[]{String.valueOf(set.getId())});
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	/**
	 * Only playlists keep an order of their own; for other sets nothing is stored.
	 */
	public synchronized void saveMusicOrder(List<Music> songs, int setId) {
		if (setId <= 0) {
			return;
		}
		SQLiteDatabase db = helper.getWritableDatabase();
		db.beginTransaction();
		try {
			// Each song's sort becomes its index in the list, so [x, y, z] stores 0, 1 and 2. A
			// song that is not in the playlist updates no row and leaves a gap in the numbers.
			for (int i = 0; i < songs.size(); i++) {
				ContentValues values = new ContentValues();
				values.put("sort", i);
				db.update("playlist_music", values, "playlist_id = ? AND music_id = ?",
						new String[]{String.valueOf(setId), String.valueOf(songs.get(i).getId())});
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	/**
	 * Songs whose id is already stored are left as they are.
	 */
	public synchronized void insertMusic(List<Music> songs) {
		// One timestamp covers the whole batch, so songs added in one call share their add_time.
		long now = System.currentTimeMillis();
		SQLiteDatabase db = helper.getWritableDatabase();
		db.beginTransaction();
		try {
			for (Music music : songs) {
				ContentValues values = musicValues(music);
				values.put("id", music.getId());
				values.put("add_time", now);
				values.put("art", music.getArtPath());
				// CONFLICT_IGNORE keeps the stored row, so a later insert of the same id does not
				// reset add_time, art, or a name, album or artist edited through
				// updateMusic(Music).
				db.insertWithOnConflict("music", null, values, SQLiteDatabase.CONFLICT_IGNORE);
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	/**
	 * Rewrites each stored song with the same path (any letter case) from the media store, its id
	 * included. Ids move through negative temporaries first, so songs that swap ids do not collide.
	 */
	public synchronized void updateMusic(List<Music> songs) {
		// matched in Java, like MediaScanner does, since SQLite lowers ASCII letters only
		Map<String, Integer> ids = new HashMap<String, Integer>();
		SQLiteDatabase db = helper.getWritableDatabase();
		// Rows with a null path cannot be matched and are skipped. If two stored paths differ only
		// in letter case, the row read later wins the map entry.
		Cursor cursor = db.rawQuery("SELECT id, path FROM music", null);
		try {
			while (cursor.moveToNext()) {
				if (cursor.getString(1) != null) {
					ids.put(cursor.getString(1).toLowerCase(), cursor.getInt(0));
				}
			}
		} finally {
			cursor.close();
		}
		// For example, stored rows 5 and 7 whose songs now carry ids 7 and 5 first become -7 and
		// -5, then 7 and 5. Neither step hits the other row's primary key.
		db.beginTransaction();
		try {
			List<Music> moved = new ArrayList<Music>();
			for (Music music : songs) {
				Integer oldId = ids.get(music.getPath().toLowerCase());
				if (oldId == null) {
					continue;
				}
				// musicValues leaves out add_time and art, so those keep their stored values.
				ContentValues values = musicValues(music);
				values.put("id", -music.getId());
				db.update("music", values, "id = ?", new String[]{String.valueOf(oldId)});
				// Playlist entries and play records follow the row to its temporary id, and later
				// back to the positive id.
				changeMusicId(db, oldId, -music.getId());
				moved.add(music);
			}
			for (Music music : moved) {
				ContentValues values = new ContentValues();
				values.put("id", music.getId());
				db.update("music", values, "id = ?", new String[]{String.valueOf(-music.getId())});
				changeMusicId(db, -music.getId(), music.getId());
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	/**
	 * Stores the fields the details dialog edits.
	 */
	public synchronized void updateMusic(Music music) {
		// Only name, album and artist are written. The next updateMusic(List) for this path
		// rewrites them from the media-store values.
		ContentValues values = new ContentValues();
		values.put("name", music.getName());
		values.put("album", music.getAlbum());
		values.put("artist", music.getArtist());
		helper.getWritableDatabase().update("music", values, "id = ?", new String[]{String.valueOf(music.getId())});
	}

	/**
	 * Deletes every stored song whose path is not in existing. The filters already shaped existing,
	 * so songs they now hide go too.
	 */
	public synchronized void removeMissingMusic(boolean filterShort, boolean keepRingtone, List<Music> existing) {
		// Paths are compared lower-cased, as in updateMusic. A stored row with a null path counts
		// as missing.
		Set<String> paths = new HashSet<String>();
		for (Music music : existing) {
			paths.add(music.getPath().toLowerCase());
		}
		List<Integer> missing = new ArrayList<Integer>();
		Cursor cursor = helper.getReadableDatabase().rawQuery("SELECT id, path FROM music", null);
		try {
			while (cursor.moveToNext()) {
				String path = cursor.getString(1);
				if (path == null || !paths.contains(path.toLowerCase())) {
					missing.add(cursor.getInt(0));
				}
			}
		} finally {
			cursor.close();
		}
		// Removal goes through deleteIds, so the playlist entries and play records of those songs
		// go too.
		deleteIds(missing);
	}

	/**
	 * Drops artwork of artist, album and folder sets that lost all their songs, and playlist
	 * entries of songs that are gone.
	 */
	public synchronized void refreshMusicSets() {
		// Holds one set of names per artist (-4), album (-5) and folder (-6) id, filled from every
		// current song.
		Map<Integer, Set<String>> names = new HashMap<Integer, Set<String>>();
		for (int setId = -6; setId <= -4; setId++) {
			names.put(setId, new HashSet<String>());
		}
		for (Music music : getAllMusic()) {
			for (int setId = -6; setId <= -4; setId++) {
				names.get(setId).add(setKey(setId, music));
			}
		}
		SQLiteDatabase db = helper.getWritableDatabase();
		db.beginTransaction();
		try {
			Cursor cursor = db.rawQuery("SELECT rowid, set_id, name FROM set_art", null);
			try {
				while (cursor.moveToNext()) {
					// Rows with other set ids find no entry in names and are kept.
					Set<String> present = names.get(cursor.getInt(1));
					if (present != null && !present.contains(cursor.getString(2))) {
						db.delete("set_art", "rowid = ?", new String[]{String.valueOf(cursor.getLong(0))});
					}
				}
			} finally {
				cursor.close();
			}
			// Runs in the same transaction, so the artwork cleanup and the entry cleanup commit
			// together.
			db.execSQL("DELETE FROM playlist_music WHERE music_id NOT IN (SELECT id FROM music)");
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	/**
	 * Tells the screens on the main thread that stored data changed.
	 */
	public void notifyDataChanged() {
		// Posts to the main looper, so scan threads can call this. The listeners run later, not
		// before this method returns.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				((MyApplication) appContext).notifyDataChanged();
			}
		});
	}

	public synchronized boolean hasPlaylist(String name) {
		// Compares with SQLite's default binary = , so letter case matters.
		return queryInt("SELECT COUNT(*) FROM playlist WHERE name = ?", new String[]{name}) > 0;
	}

	public synchronized MusicSet getOrCreatePlaylist(String name) {
		// If several playlists share the name, the one with the lowest id is returned.
		Cursor cursor = helper.getReadableDatabase().rawQuery("SELECT id, sort, image_path FROM playlist WHERE name = ? ORDER BY id LIMIT 1",
				new String[]{name});
		try {
			if (cursor.moveToFirst()) {
				MusicSet set = new MusicSet(cursor.getInt(0), name, playlistCount(cursor.getInt(0)));
				set.setSort(cursor.getInt(1));
				set.setImagePath(cursor.getString(2));
				return set;
			}
		} finally {
			cursor.close();
		}
		// A name with no playlist gets a new one here.
		return createPlaylist(name);
	}

	public synchronized MusicSet createPlaylist(String name) {
		// The new sort is one past the largest stored sort, or 0 when the table is empty. For
		// example, sorts 0, 1 and 4 give 5.
		int sort = queryInt("SELECT COALESCE(MAX(sort), -1) + 1 FROM playlist", null);
		ContentValues values = new ContentValues();
		values.put("name", name);
		values.put("sort", sort);
		// insert returns the new rowid, which is the id for this INTEGER PRIMARY KEY column, or -1
		// if the insert fails.
		int id = (int) helper.getWritableDatabase().insert("playlist", null, values);
		MusicSet set = new MusicSet(id, name, 0);
		set.setSort(sort);
		return set;
	}

	/**
	 * Only the row changes; the caller's set object keeps its old name.
	 */
	public synchronized void renamePlaylist(MusicSet set, String name) {
		ContentValues values = new ContentValues();
		values.put("name", name);
		helper.getWritableDatabase().update("playlist", values, "id = ?", new String[]{String.valueOf(set.getId())});
	}

	/**
	 * Favourites (id 1) always stays.
	 */
	public synchronized void deletePlaylist(MusicSet set) {
		if (set.getId() == 1) {
			return;
		}
		SQLiteDatabase db = helper.getWritableDatabase();
		String[] args = {String.valueOf(set.getId())};
		db.beginTransaction();
		try {
			// Entries and the playlist row go in one transaction, so a failure leaves both tables
			// as they were.
			db.delete("playlist_music", "playlist_id = ?", args);
			db.delete("playlist", "id = ?", args);
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	/**
	 * Appends the songs not yet in the playlist after its last entry.
	 */
	public synchronized void addMusicToPlaylist(List<Music> songs, int playlistId) {
		SQLiteDatabase db = helper.getWritableDatabase();
		String[] args = {String.valueOf(playlistId)};
		Set<Integer> members = new HashSet<Integer>();
		Cursor cursor = db.rawQuery("SELECT music_id FROM playlist_music WHERE playlist_id = ?", args);
		try {
			while (cursor.moveToNext()) {
				members.add(cursor.getInt(0));
			}
		} finally {
			cursor.close();
		}
		// sort starts at the playlist's current maximum, or -1 when it is empty, and each new
		// entry takes the next value. For example, entries at 0 to 3 plus two new songs get 4 and
		// 5.
		int sort = queryInt("SELECT COALESCE(MAX(sort), -1) FROM playlist_music WHERE playlist_id = ?", args);
		db.beginTransaction();
		try {
			for (Music music : songs) {
				// add returns false for a song that is already in the playlist or repeated in
				// songs, so each song is stored once.
				if (members.add(music.getId())) {
					ContentValues values = new ContentValues();
					values.put("playlist_id", playlistId);
					values.put("music_id", music.getId());
					values.put("sort", ++sort);
					db.insert("playlist_music", null, values);
				}
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	/**
	 * Deletes every entry of each song in this playlist. A song that is not in it changes nothing.
	 */
	public synchronized void removeMusicFromPlaylist(List<Music> songs, int playlistId) {
		SQLiteDatabase db = helper.getWritableDatabase();
		db.beginTransaction();
		try {
			for (Music music : songs) {
				db.delete("playlist_music", "playlist_id = ? AND music_id = ?",
						new String[]{String.valueOf(playlistId), String.valueOf(music.getId())});
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	/**
	 * Each play adds a row; getMusicList(-2) keeps only the latest one per song.
	 */
	public synchronized void addPlayRecord(int musicId, long time, int duration) {
		ContentValues values = new ContentValues();
		values.put("music_id", musicId);
		values.put("play_time", time);
		values.put("duration", duration);
		helper.getWritableDatabase().insert("play_record", null, values);
	}

	public synchronized void deleteMusic(int musicId) {
		deleteIds(Collections.singletonList(musicId));
	}

	public synchronized void deleteMusics(List<Music> songs) {
		List<Integer> ids = new ArrayList<Integer>();
		for (Music music : songs) {
			ids.add(music.getId());
		}
		deleteIds(ids);
	}

	/**
	 * A playlist (id above 1) keeps its image in its own row; artist, album and folder sets in
	 * set_art by name. A null path removes the image.
	 */
	public synchronized void setSetArtwork(int setId, String name, String imagePath) {
		SQLiteDatabase db = helper.getWritableDatabase();
		// A playlist id above 1 updates that row. Favourites (1) and ids outside -6 to -4 store
		// nothing.
		if (setId > 1) {
			ContentValues values = new ContentValues();
			values.put("image_path", imagePath);
			db.update("playlist", values, "id = ?", new String[]{String.valueOf(setId)});
		} else if (setId == -4 || setId == -5 || setId == -6) {
			db.beginTransaction();
			try {
				// Deleting before inserting keeps at most one row per set id and name, since
				// set_art has no unique key.
				db.delete("set_art", "set_id = ? AND name = ?", new String[]{String.valueOf(setId), name});
				if (imagePath != null) {
					ContentValues values = new ContentValues();
					values.put("set_id", setId);
					values.put("name", name);
					values.put("image_path", imagePath);
					db.insert("set_art", null, values);
				}
				db.setTransactionSuccessful();
			} finally {
				db.endTransaction();
			}
		}
	}

	/** Deletes songs with their playlist entries and play records. */
	private void deleteIds(List<Integer> ids) {
		// Runs every id in one transaction; an empty list commits an empty transaction.
		SQLiteDatabase db = helper.getWritableDatabase();
		db.beginTransaction();
		try {
			for (Integer id : ids) {
				String[] args = {String.valueOf(id)};
				db.delete("music", "id = ?", args);
				db.delete("playlist_music", "music_id = ?", args);
				db.delete("play_record", "music_id = ?", args);
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	/**
	 * Has no lock of its own. It is called only from updateMusic's transaction, with that method's
	 * db.
	 */
	private static void changeMusicId(SQLiteDatabase db, int from, int to) {
		ContentValues values = new ContentValues();
		values.put("music_id", to);
		String[] args = {String.valueOf(from)};
		db.update("playlist_music", values, "music_id = ?", args);
		db.update("play_record", values, "music_id = ?", args);
	}

	/** The media-store fields of a song, as columns of the music table. */
	private static ContentValues musicValues(Music music) {
		ContentValues values = new ContentValues();
		values.put("name", music.getName());
		values.put("path", music.getPath());
		values.put("size", music.getSize());
		values.put("album", music.getAlbum());
		values.put("artist", music.getArtist());
		values.put("modify_time", music.getModifyTime());
		values.put("year", music.getYear());
		values.put("duration", music.getDuration());
		values.put("album_id", music.getAlbumId());
		// The checked flag is stored as is_ringtone 1 or 0, and queryMusic reads it back into
		// checked.
		values.put("is_ringtone", music.isChecked() ? 1 : 0);
		return values;
	}

	private int playlistCount(int playlistId) {
		// The join with music leaves out entries whose song was deleted.
		return queryInt("SELECT COUNT(*) FROM playlist_music p JOIN music m ON m.id = p.music_id WHERE p.playlist_id = ?",
				new String[]{String.valueOf(playlistId)});
	}

	/** The first column of the first row, or 0 when there is none. */
	private int queryInt(String sql, String[] args) {
		Cursor cursor = helper.getReadableDatabase().rawQuery(sql, args);
		try {
			return cursor.moveToFirst() ? cursor.getInt(0) : 0;
		} finally {
			cursor.close();
		}
	}

	/** Reads rows selected with MUSIC_COLUMNS. */
	private ArrayList<Music> queryMusic(String sql, String[] args) {
		// Reads columns by position, so the SQL must select MUSIC_COLUMNS first and in that order.
		ArrayList<Music> result = new ArrayList<Music>();
		Cursor cursor = helper.getReadableDatabase().rawQuery(sql, args);
		try {
			while (cursor.moveToNext()) {
				Music music = new Music(cursor.getInt(0));
				music.setName(cursor.getString(1));
				music.setPath(cursor.getString(2));
				music.setSize(cursor.getLong(3));
				music.setAlbum(cursor.getString(4));
				music.setArtist(cursor.getString(5));
				music.setModifyTime(cursor.getLong(6));
				music.setAddTime(cursor.getLong(7));
				music.setYear(cursor.getInt(8));
				music.setDuration(cursor.getInt(9));
				music.setAlbumId(cursor.getInt(10));
				music.setChecked(cursor.getInt(11) == 1);
				music.setArtPath(cursor.getString(12));
				result.add(music);
			}
		} finally {
			cursor.close();
		}
		return result;
	}

	/** ORDER BY terms for the SortMenu order: 0 name, 1 artist, 2 album, 3 add time (newest first). */
	private static String sortOrder() {
		// Every order ends with m.id, so songs that are equal on every other key still come out in
		// the same order each time. Any unlisted setting value falls back to name order.
		switch (AppSettings.getInstance().getSortOrder()) {
			case 1:
				return "m.artist COLLATE NOCASE, m.name COLLATE NOCASE, m.id";
			case 2:
				return "m.album COLLATE NOCASE, m.name COLLATE NOCASE, m.id";
			case 3:
				return "m.add_time DESC, m.name COLLATE NOCASE, m.id";
			default:
				return "m.name COLLATE NOCASE, m.id";
		}
	}

	/** The name of the artist (-4), album (-5) or folder (-6) set a song belongs to. */
	private static String setKey(int setId, Music music) {
		if (setId == -4) {
			return music.getArtist();
		}
		if (setId == -5) {
			return music.getAlbum();
		}
		// Any id other than -4 and -5 gets the folder: the path's parent directory, which is null
		// for a path that has none.
		return new File(music.getPath()).getParent();
	}

	private static boolean same(String a, String b) {
		return a == null ? b == null : a.equals(b);
	}

	/** Case-insensitive, nulls first. */
	private static int compareNames(String a, String b) {
		// For example, (null, "a") gives -1, ("a", null) gives 1 and (null, null) gives 0.
		if (a == null || b == null) {
			return a == null ? (b == null ? 0 : -1) : 1;
		}
		return a.compareToIgnoreCase(b);
	}

	private static final class DatabaseHelper extends SQLiteOpenHelper {
		DatabaseHelper(Context context) {
			// The database file is music.db at schema version 1.
			super(context, "music.db", null, 1);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			// Column names follow the Music fields; is_ringtone is stored from checked.
			db.execSQL("CREATE TABLE music (id INTEGER PRIMARY KEY, name TEXT, path TEXT, size INTEGER, album TEXT,"
					+ " artist TEXT, modify_time INTEGER, add_time INTEGER, year INTEGER, duration INTEGER,"
					+ " album_id INTEGER, is_ringtone INTEGER, art TEXT)");
			// AUTOINCREMENT keeps ids rising, so a deleted playlist's id is not given to a new
			// one.
			db.execSQL("CREATE TABLE playlist (id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, sort INTEGER, image_path TEXT)");
			// playlist_music has no key; addMusicToPlaylist keeps each song once per playlist by
			// checking the existing members first.
			db.execSQL("CREATE TABLE playlist_music (playlist_id INTEGER, music_id INTEGER, sort INTEGER)");
			db.execSQL("CREATE TABLE play_record (music_id INTEGER, play_time INTEGER, duration INTEGER)");
			db.execSQL("CREATE TABLE set_art (set_id INTEGER, name TEXT, image_path TEXT)");
			// favourites is playlist 1, so user playlists get ids above 1
			ContentValues values = new ContentValues();
			// Fixing id 1 gives Favourites the id that deletePlaylist refuses to delete and that
			// the play service toggles favourites in.
			values.put("id", 1);
			values.put("name", "Favourites");
			values.put("sort", 0);
			db.insert("playlist", null, values);
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}
	}
}
