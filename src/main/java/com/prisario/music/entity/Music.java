/*
 * Serializable record for one track: id, display name, file path, size, album, artist, times,
 * year, duration, album id, a checked flag and an art path. Text fields start as empty strings,
 * while artPath starts as null. Identity is by id alone.
 */
package com.prisario.music.entity;

import java.io.Serializable;

public final class Music implements Serializable {
    private int id;
    private String name = "";
    private String path = "";
    private long size;
    private String album = "";
    private String artist = "";
    private long modifyTime;
    private long addTime;
    private int year;
    private int duration;
    private int albumId;
    private boolean checked;
    /**
     * No initializer, so this stays null until setArtPath is called.
     */
    private String artPath;

    public Music() {
    }

    /**
     * Only the id is set; the other fields keep their defaults.
     */
    public Music(int id) {
        this.id = id;
    }

    /**
     * The default record uses id -1 and a duration of 1 with zero size and album id.
     */
    private Music(String name, String path, String album, String artist) {
        this.id = -1;
        this.name = name;
        this.path = path;
        this.size = 0L;
        this.duration = 1;
        this.album = album;
        this.albumId = 0;
        this.artist = artist;
    }

    /**
     * Builds the placeholder track "Music" with album "album" and artist "artist"; its id -1 never
     * matches a real positive id under equals.
     */
    public static Music createDefault() {
        return new Music("Music", "", "album", "artist");
    }

    public final int getId() {
        return this.id;
    }

    public final void setId(int id) {
        this.id = id;
    }

    public final void setSize(long size) {
        this.size = size;
    }

    /**
     * Copies only album, artist and name; id, path, size, duration and the rest of this object are
     * left as they were.
     */
    public final void copyInfoFrom(Music music) {
        this.album = music.album;
        this.artist = music.artist;
        this.name = music.name;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final void setChecked(boolean checked) {
        this.checked = checked;
    }

    public final String getName() {
        return this.name;
    }

    public final void setDuration(int duration) {
        this.duration = duration;
    }

    public final void setAddTime(long addTime) {
        this.addTime = addTime;
    }

    public final void setPath(String path) {
        this.path = path;
    }

    public final String getPath() {
        return this.path;
    }

    public final void setAlbumId(int albumId) {
        this.albumId = albumId;
    }

    public final void setModifyTime(long modifyTime) {
        this.modifyTime = modifyTime;
    }

    public final void setAlbum(String album) {
        this.album = album;
    }

    public final long getSize() {
        return this.size;
    }

    public final void setYear(int year) {
        this.year = year;
    }

    public final void setArtist(String artist) {
        this.artist = artist;
    }

    public final int getDuration() {
        return this.duration;
    }

    public final void setArtPath(String artPath) {
        this.artPath = artPath;
    }

    public final String getAlbum() {
        return this.album;
    }

    public final int getAlbumId() {
        return this.albumId;
    }

    public final String getArtist() {
        return this.artist;
    }

    public final long getAddTime() {
        return this.addTime;
    }

    public final long getModifyTime() {
        return this.modifyTime;
    }

    public final int getYear() {
        return this.year;
    }

    public final boolean isChecked() {
        return this.checked;
    }

    public final String getArtPath() {
        return this.artPath;
    }

    /**
     * Two records are equal when their ids match, whatever their paths or names; all records built
     * with the no-arg constructor share id 0.
     */
    @Override
    public final boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        Music music = (Music) obj;
        return this.id == music.id;
    }

    /**
     * Prints only the id.
     */
    @Override
    public final String toString() {
        return "Music [id=" + this.id + "]";
    }
}
