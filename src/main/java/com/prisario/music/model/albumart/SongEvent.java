package com.prisario.music.model.albumart;

import java.io.Serializable;

/**
 * What a song or set was changed or asked for: type 0 names a song, type 1 a set's artwork.
 */
public final class SongEvent implements Serializable {
	public int type;
	public int musicId;
	/**
	 * The set's own name (a folder set's full path), kept when title and artist are set for display.
	 */
	public String name;
	public String title;
	public String artist;

	public SongEvent(int type, int musicId, String name) {
		this.type = type;
		this.musicId = musicId;
		this.name = name;
		// title starts as the name and artist stays null until set; ArtworkDialog.describe treats
		// null as empty.
		this.title = name;
	}
}
