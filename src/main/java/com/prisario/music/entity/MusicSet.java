package com.prisario.music.entity;

import com.superdev.msica.R;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Group of songs keyed by id; ids -4, -5 and -6 mark artist, album and folder sets, told apart by
 * name.
 */
public final class MusicSet implements Serializable {
    /**
     * A new set starts at id -1, the same id getIconRes maps to the default album icon.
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
     * Missing or malformed fields give an empty set with id -1 rather than an exception.
     */
    public static MusicSet fromJson(String paramString) {
        MusicSet musicSet;
        try {
            JSONObject jSONObject1 = new JSONObject(paramString);
            int i = jSONObject1.getInt("id");
            String str = jSONObject1.getString("name");
            int j = jSONObject1.getInt("musicCount");
            musicSet = new MusicSet(i, str, j);
        } catch (JSONException jSONException) {
            jSONException.printStackTrace();
            musicSet = new MusicSet();
        }
        return musicSet;
    }

    /**
     * Any id not listed here, playlists included, falls back to the list icon.
     */
    public static int getIconRes(int i) {
        int j;
        switch (i) {
            case -1:
                j = R.drawable.default_album_identify;
                break;

            case -5:
                j = R.drawable.main_album_simple;
                break;

            case -6:
                j = R.drawable.main_folder_simple;
                break;

            case -4:
                j = R.drawable.main_artist_simple;
                break;

            default:
                j = R.drawable.main_list_simple;
                break;
        }
        return j;
    }

    public static MusicSet createEmpty() {
        return new MusicSet();
    }

    public static int getLargeIconRes(int i) {
        int j;
        if (i == -5) j = R.drawable.album_large;
        else if (i == -6) j = R.drawable.folder_large;
        else if (i == -4) j = R.drawable.artist_large;
        else j = R.drawable.default_album_identify_large;
        return j;
    }

    public static int getTitleRes(int i) {
        int j;
        if (i == -5) j = R.string.album;
        else if (i == -6) j = R.string.folder;
        else if (i == -4) j = R.string.artist;
        else j = R.string.local_music;
        return j;
    }

    public final int getId() {
        return this.id;
    }

    public final void setId(int i) {
        this.id = i;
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

    public final void setAlbumId(int paramInt) {
        this.albumId = paramInt;
    }

    public final void setImagePath(String paramString) {
        this.imagePath = paramString;
    }

    public final int getAlbumId() {
        return this.albumId;
    }

    public final void setSort(int paramInt) {
        this.sort = paramInt;
    }

    public final int getSort() {
        return this.sort;
    }

    /**
     * Only id, name and musicCount are written, matching what fromJson reads back; image path,
     * album id and sort are lost in the round trip.
     */
    public final String toJson() {
        try {
            JSONObject localJSONObject = new JSONObject();
            localJSONObject.put("id", this.id);
            localJSONObject.put("name", this.name);
            localJSONObject.put("musicCount", this.musicCount);
            String str = localJSONObject.toString();
            return str;
        } catch (JSONException localJSONException) {
            localJSONException.printStackTrace();
        }
        // null is returned only when building the JSON fails.
        return null;
    }

    public final String getImagePath() {
        return this.imagePath;
    }

    /**
     * For ids other than -4, -5 and -6 the id alone decides equality; for those three the names
     * must match too, null names counting as equal. hashCode is not overridden.
     */
    @Override
    public final boolean equals(Object obj) {
        boolean flag = true;
        if (this == obj)
            return flag;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        MusicSet musicSet = (MusicSet) obj;
        if (id != musicSet.id)
            return false;
        // album, artist and folder sets share one id and differ by name
        if ((id != -5) && (id != -4) && (id != -6)) {
            return flag;
        }
        if (name == null) {
            if (musicSet.name != null)
                return false;
        } else if (!name.equals(musicSet.name))
            return false;
        return flag;
    }

    @Override
    public final String toString() {
        return "MusicSet [id=" + this.id + ", name=" + this.name + ", musicCount=" + this.musicCount + ", albumId=" + this.albumId + ", sort=" + this.sort + "]";
    }
}
