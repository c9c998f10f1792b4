package com.prisario.music.model.albumart;

import java.io.Serializable;

/**
 * What a song or set was changed or asked for: type 0 names a song, type 1 a set's artwork.
 */
public final class SongEvent implements Serializable {
	public int type;
	public int musicId;
	public String title;
	public String artist;

	public SongEvent(int type, int musicId, String name) {
		this.type = type;
		this.musicId = musicId;
		this.title = name;
	}
}
