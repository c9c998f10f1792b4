/*
 * Serializable description of a group of tracks, identified by an id and a name. It carries a JSON
 * round trip and static lookups from id to icon and title resources. Ids -5, -6 and -4 mark album,
 * folder and artist groups, and equals tells those apart by name as well.
 */
package com.prisario.music.entity;

import com.superdev.msica.R;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public final class MusicSet implements Serializable {
    /**
     * Starts at -1, so a no-arg set has the id also used for the all-music set.
     */
    private int id = -1;
    private String name = "";
    private String imagePath;
    private int musicCount;
    private int albumId;
    private int sort;

    public MusicSet() {
    }

    public MusicSet(int id) {
        this.id = id;
    }

    public MusicSet(int id, String name, int musicCount) {
        this.id = id;
        this.name = name;
        this.musicCount = musicCount;
    }

    /**
     * Reads id, name and musicCount. Any missing key or malformed text falls back to an empty set
     * with id -1 and an empty name instead of throwing.
     */
    public static MusicSet fromJson(String json) {
        MusicSet musicSet;
        try {
            JSONObject object = new JSONObject(json);
            musicSet = new MusicSet(object.getInt("id"), object.getString("name"), object.getInt("musicCount"));
        } catch (JSONException e) {
            e.printStackTrace();
            musicSet = new MusicSet();
        }
        return musicSet;
    }

    /**
     * Small icon by set kind: -1, -5, -6 and -4 have their own drawables; every other id,
     * including all playlists, gets the list icon.
     */
    public static int getIconRes(int setId) {
        switch (setId) {
            case -1:
                return R.drawable.default_album_identify;

            case -5:
                return R.drawable.main_album_simple;

            case -6:
                return R.drawable.main_folder_simple;

            case -4:
                return R.drawable.main_artist_simple;

            default:
                return R.drawable.main_list_simple;
        }
    }

    public static MusicSet createEmpty() {
        return new MusicSet();
    }

    /**
     * Unlike getIconRes, id -1 and playlists both fall through to the default large image.
     */
    public static int getLargeIconRes(int setId) {
        if (setId == -5) return R.drawable.album_large;
        else if (setId == -6) return R.drawable.folder_large;
        else if (setId == -4) return R.drawable.artist_large;
        else return R.drawable.default_album_identify_large;
    }

    /**
     * Any id other than -5, -6 or -4 gets the local-music title.
     */
    public static int getTitleRes(int setId) {
        if (setId == -5) return R.string.album;
        else if (setId == -6) return R.string.folder;
        else if (setId == -4) return R.string.artist;
        else return R.string.local_music;
    }

    public final int getId() {
        return this.id;
    }

    public final void setId(int id) {
        this.id = id;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final String getName() {
        return this.name;
    }

    public final void setMusicCount(int musicCount) {
        this.musicCount = musicCount;
    }

    public final int getMusicCount() {
        return this.musicCount;
    }

    public final void setAlbumId(int albumId) {
        this.albumId = albumId;
    }

    public final void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public final int getAlbumId() {
        return this.albumId;
    }

    public final void setSort(int sort) {
        this.sort = sort;
    }

    public final int getSort() {
        return this.sort;
    }

    /**
     * Only id, name and musicCount are written, matching what fromJson reads; imagePath, albumId
     * and sort are not kept. Returns null if the JSON put fails.
     */
    public final String toJson() {
        try {
            JSONObject object = new JSONObject();
            object.put("id", this.id);
            object.put("name", this.name);
            object.put("musicCount", this.musicCount);
            return object.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    public final String getImagePath() {
        return this.imagePath;
    }

    /**
     * Sets with different ids are never equal. For ids other than -5, -4 and -6, a matching id is
     * enough.
     */
    @Override
    public final boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        MusicSet musicSet = (MusicSet) obj;
        if (id != musicSet.id)
            return false;
        // album, artist and folder sets share one id and differ by name
        if ((id != -5) && (id != -4) && (id != -6)) {
            return true;
        }
        // Null-safe name comparison: two null names are equal, while null against a non-null name
        // is not.
        if (name == null) {
            if (musicSet.name != null)
                return false;
        } else if (!name.equals(musicSet.name))
            return false;
        return true;
    }

    @Override
    public final String toString() {
        return "MusicSet [id=" + this.id + ", name=" + this.name + ", musicCount=" + this.musicCount + ", albumId=" + this.albumId + ", sort=" + this.sort + "]";
    }
}
