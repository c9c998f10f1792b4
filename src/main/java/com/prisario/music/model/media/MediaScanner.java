/*
 * Keeps the app's music library in step with the Android media store. scanLibrary queries audio
 * rows through queryAudioFiles and drops stored songs that are no longer present. It then uses
 * matchSong to sort each queried song into new or changed, and writes both groups. After that it
 * imports new system playlists via scanPlaylists, refreshes sets, notifies listeners and syncs the
 * play service. refreshLibrary is a shorter path that inserts every queried song without
 * comparing, and the static volatile scanning flag covers the length of scanLibrary and is read
 * through isScanning.
 */
package com.prisario.music.model.media;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.prisario.music.entity.Music;
import com.prisario.music.entity.MusicSet;
import com.prisario.music.service.MusicPlayService;
import com.prisario.music.settings.AppSettings;
import com.lb.library.IoUtils;
import com.lb.library.LogUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class MediaScanner {

    // 0: path not in the list, 1: same path but changed, 2: same path and unchanged
    private static int matchSong(ArrayList library, Music music) {
        // Paths compare case-insensitively, so "/sdcard/A.mp3" and "/sdcard/a.mp3" count as one
        // song; the first stored match decides and the loop stops. Stored entries with a null path
        // are skipped, while music's own path must be non-null because toLowerCase is called on
        // it.
        int result = 0;
        Iterator iterator = library.iterator();
        while(iterator.hasNext()) {
            Music stored = (Music) iterator.next();
            if(stored.getPath() != null && stored.getPath().toLowerCase().equals(music.getPath().toLowerCase())) {
                // For example, a match on path whose stored modify time is older than the file's
                // gives 1 and queues an update; equal id, year and time give 2 and leave it alone.
                result = (stored.getId() == music.getId() && stored.getYear() == music.getYear() && stored.getModifyTime() == music.getModifyTime()) ? 2 : 1;
                break;
            }
        }
        return result;
    }

    /**
     * This is true from the start of scanLibrary until its result is built; refreshLibrary never
     * sets it.
     */
    private static volatile boolean scanning = false;

    /**
     * Makes the stored library match the media store. Songs whose files are missing are removed,
     * new paths are inserted, and changed ones are updated. Playlists are then imported, sets
     * refreshed, listeners notified and the play service synced. A ScanResult is returned only
     * when wantResult is true; otherwise the result is null.
     */
    public static ScanResult scanLibrary(Context context, boolean wantResult) {
        ScanResult result = null;
        scanning = true;
        MusicDataManager musicDataManager = MusicDataManager.getInstance();
        // Both settings feed the query and removeMissingMusic, so removal is judged against the
        // same filtered set that the query returns.
        boolean filterShort = AppSettings.getInstance().isFilterShortAudio();
        boolean keepRingtones = !AppSettings.getInstance().isFilterRingtone();
        ArrayList musicList = queryAudioFiles(context, filterShort, keepRingtones);
        musicDataManager.removeMissingMusic(filterShort, keepRingtones, musicList);
        ArrayList library = MusicDataManager.getInstance().getAllMusic();
        ArrayList added = new ArrayList();
        ArrayList changed = new ArrayList();
        Iterator iterator = musicList.iterator();
        while (iterator.hasNext()) {
            Music music = (Music)iterator.next();
            int matchResult = matchSong(library, music);
            if (matchResult == 0) {
                added.add(music);
                // Adding the song to library as well means a repeated path later in musicList
                // matches it and is not inserted twice.
                library.add(music);
            }else if (matchResult == 1) {
                changed.add(music);
            }
        }

        // Inserts and updates run only after the whole list is classified, so each is a single
        // batch call.
        MusicDataManager.getInstance().insertMusic(added);
        MusicDataManager.getInstance().updateMusic(changed);

        // Playlist import runs after the songs are written, since its member check compares
        // against getAllMusic.
        scanPlaylists(context);
        MusicDataManager.getInstance().refreshMusicSets();
        MusicDataManager.getInstance().notifyDataChanged();
        MusicPlayService.syncMusicList(context, MusicDataManager.getInstance().getAllMusic());

        if (wantResult) {
            result = new ScanResult();
            result.totalCount = countExistingFiles(context);
            result.addedCount = added.size();
            result.updatedCount = changed.size();
            // This counts files that still exist but were excluded by the size, duration or
            // ringtone filters; for example, 120 existing files and 100 queried songs give 20
            // filtered.
            result.filteredCount = result.totalCount - musicList.size();
            scanning = false;
        } else {
            scanning = false;
        }

        return result;
    }

    /**
     * Builds the media store query. Every row needs a size above 0. When filterShort is true, rows
     * also need a duration over 60000 ms. When keepRingtones is false, rows flagged as
     * ringtones are dropped
     * unless they are also flagged as music. Rows whose file is gone are skipped. Any exception is
     * printed, and whatever was collected so far is returned, possibly an empty list.
     */
    private static ArrayList queryAudioFiles(Context context, boolean filterShort, boolean keepRingtones) {
        String[] audioProjection = new String[]{
                MediaStore.Audio.AudioColumns._ID,
                MediaStore.Audio.AudioColumns.TITLE,
                MediaStore.Audio.AudioColumns.DATA,
                MediaStore.Audio.AudioColumns.SIZE,
                MediaStore.Audio.AudioColumns.DURATION,
                MediaStore.Audio.AudioColumns.ALBUM,
                MediaStore.Audio.AudioColumns.ALBUM_ID,
                MediaStore.Audio.AudioColumns.ARTIST,
                MediaStore.Audio.AudioColumns.DATE_MODIFIED,
                MediaStore.Audio.AudioColumns.YEAR,
                MediaStore.Audio.AudioColumns.IS_RINGTONE,
                MediaStore.Audio.AudioColumns.IS_MUSIC
        };
        // The selection is a plain SQL string with fixed numbers, for example " size > 0 and
        // duration > 60000", so no selection arguments are passed.
        String selection = " " + MediaStore.Audio.AudioColumns.SIZE + " > 0";
        if (filterShort) {
            selection += " and " + MediaStore.Audio.AudioColumns.DURATION + " > 60000";
        }
        if (!keepRingtones) {
            selection += " and (" + MediaStore.Audio.AudioColumns.IS_RINGTONE + " = 0 or " + MediaStore.Audio.AudioColumns.IS_MUSIC + " = 1)";
        }
        ArrayList musicList = new ArrayList();
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, audioProjection, selection, null, null);
            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    Music music = new Music();
                    // The indexes follow the order of audioProjection, so reordering that array
                    // means changing these reads.
                    music.setId(cursor.getInt(0));
                    music.setName(cursor.getString(1));
                    music.setPath(cursor.getString(2));
                    music.setSize(cursor.getLong(3));
                    music.setDuration(cursor.getInt(4));
                    music.setAlbum(cursor.getString(5));
                    music.setAlbumId(cursor.getInt(6));
                    music.setArtist(cursor.getString(7));
                    music.setYear(cursor.getInt(9));
                    // Checked is true only for a row flagged as a ringtone and not as music; when
                    // keepRingtones is false, such rows never reach here because the selection
                    // excludes them.
                    boolean isChecked = cursor.getInt(10) == 1 && cursor.getInt(11) == 0;
                    music.setChecked(isChecked);
                    // only files that still exist on disk are kept
                    File file = new File(music.getPath());
                    if (file.exists()) {
                        // The modify time comes from the file's lastModified in milliseconds, and
                        // matchSong compares this value against the stored one.
                        music.setModifyTime(file.lastModified());
                        musicList.add(music);
                    }
                }
            }
        }catch (Exception ex) {
         ex.printStackTrace();
         } finally {
            // The cursor is closed whether the loop ends normally or throws, and also when the
            // query returns null.
            IoUtils.close(cursor);
        }
        LogUtil.log("MediaDatabase", String.valueOf(musicList.size()));
        return musicList;
    }

    /**
     * Unlike scanLibrary, this removes no missing songs and compares nothing with stored ones.
     * Every queried song goes to insertMusic, sets are not refreshed, and the play service
     * receives just the queried list.
     */
    public static void refreshLibrary(Context context) {
        ArrayList result = queryAudioFiles(context, AppSettings.getInstance().isFilterShortAudio(), !AppSettings.getInstance().isFilterRingtone());
        MusicDataManager musicDataManager = MusicDataManager.getInstance();
        musicDataManager.insertMusic(result);
        scanPlaylists(context);
        MusicPlayService.syncMusicList(context, result);
    }

    /**
     * Writes the song's duration back to the media store row whose _id equals the song's id, with
     * the id passed as a bound argument.
     */
    public static void updateSongDuration(Context context, Music music) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Audio.AudioColumns.DURATION, music.getDuration());
        context.getContentResolver().update(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values, "_id=?", new String[]{String.valueOf(music.getId())});
    }

    /**
     * The flag is volatile, so every thread sees the latest value.
     */
    public static final boolean isScanning() {
        return scanning;
    }
    
    /**
     * Name matching is exact and case-sensitive, unlike path matching in matchSong, and stored
     * sets with a null name never match.
     */
    private static boolean containsPlaylist(ArrayList playlists, MusicSet musicSet) {
        boolean result = false;
        Iterator iterator = playlists.iterator();
        while(iterator.hasNext()) {
            MusicSet stored = (MusicSet) iterator.next();
            if(stored.getName() != null && stored.getName().equals(musicSet.getName())) {
                result = true;
                break;
            }
        }
        return result;
    }

    /**
     * Counts every media store audio row whose DATA path exists on disk, with none of the filters
     * queryAudioFiles applies. On a null cursor the result is 0, and on an exception it is the
     * count reached so far.
     */
    private static int countExistingFiles(Context context) {
        Cursor cursor = null;
        int result = 0;
        try {
            cursor = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Audio.AudioColumns.DATA}, null, null, null);
            if (cursor == null) {
                return result;
            }
            while (cursor.moveToNext()) {
                if (new File(cursor.getString(0)).exists()) {
                    result++;
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            IoUtils.close(cursor);
        }
        return result;
    }

    /**
     * Imports media store playlists newer than the saved sync time into the app's own playlists.
     * Names already in the app, or repeated within this batch, are skipped, so the first row with
     * a given name wins.
     */
    @SuppressWarnings("unchecked")
    private static void scanPlaylists(Context context) {
        ArrayList<MusicSet> newPlaylistList = new ArrayList<>();
        // only system playlists added after the last import are taken over
        long latestCreateTime = AppSettings.getInstance().getPlaylistSyncTime();
        final String[] playlistProjection = {
                MediaStore.Audio.Playlists._ID,
                MediaStore.Audio.Playlists.NAME,
                MediaStore.Audio.Playlists.DATE_ADDED
        };
        Cursor cursor = context.getContentResolver().query(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI,
                playlistProjection, MediaStore.Audio.Playlists.DATE_ADDED + ">" + latestCreateTime, null, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                MusicSet playlist = new MusicSet();
                playlist.setId(cursor.getInt(0));
                playlist.setName(cursor.getString(1));
                // The saved time advances to the newest DATE_ADDED seen, including skipped
                // playlists, so they are not offered again; for example, rows at 1000 and 1500
                // after a saved 900 store 1500.
                latestCreateTime = Math.max(cursor.getLong(2), latestCreateTime);
                if (!MusicDataManager.getInstance().hasPlaylist(playlist.getName()) &&
                        !containsPlaylist(newPlaylistList, playlist)) {
                    newPlaylistList.add(playlist);
                }
            }
            cursor.close();
        }

        // This is saved before any members are imported, and it is saved even when no new playlist
        // is found.
        AppSettings.getInstance().setPlaylistSyncTime(latestCreateTime);
        if (!newPlaylistList.isEmpty()) {
            List<Music> musicList = new ArrayList<>();
            List<Music> compareList = MusicDataManager.getInstance().getAllMusic();
            final String[] memProjection = {"audio_id"};
            for (MusicSet playlist : newPlaylistList) {
                // getOrCreatePlaylist supplies the app's own playlist id, which is separate from
                // the media store id used in the member URI below.
                int localId = MusicDataManager.getInstance().getOrCreatePlaylist(playlist.getName()).getId();
                // musicList is shared across playlists, so it is cleared before each one is
                // filled.
                musicList.clear();
                Uri uri = MediaStore.Audio.Playlists.Members.getContentUri("external", playlist.getId());
                Cursor memberCursor = context.getContentResolver().query(uri, memProjection,
                        null, null, null);
                if (memberCursor != null) {
                    while (memberCursor.moveToNext()) {
                        Music memMusic = new Music();
                        memMusic.setId(memberCursor.getInt(0));
                        // Only members whose audio id is found in the library are kept; contains
                        // relies on Music.equals, since memMusic carries only an id.
                        if (compareList.contains(memMusic)) {
                            musicList.add(memMusic);
                        }
                    }
                    MusicDataManager.getInstance().addMusicToPlaylist(musicList, localId);
                    memberCursor.close();
                }
            }
        }
    }

}
