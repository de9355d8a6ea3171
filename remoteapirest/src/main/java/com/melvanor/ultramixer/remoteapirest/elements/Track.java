/*
 * Holds one track's album, artist, title, length and file path as plain fields. The getters are
 * what the JSON answers show: the tests expect all five keys, with null for any field that was
 * never set.
 */
package com.melvanor.ultramixer.remoteapirest.elements;

/**
 * Implementation of the track element
 */
public class Track {

	private String album;
	private String artist;
	private String title;
	private String length;
	private String path;

	/**
	 * Constructors
	 */
	public Track(){
	}

	public Track(String album, String artist, String title, String length){
		this.album = album;
		this.artist = artist;
		this.title = title;
		this.length = length;
	}

	/**
	 * Sets the first four fields through the four-argument constructor, then the path. The
	 * four-argument form leaves path null, which comes out as "path":null.
	 */
	public Track(String album, String artist, String title, String length, String path){
		this(album, artist, title, length);
		this.path = path;
	}

	public String getAlbum() {
		return album;
	}

	public String getArtist() {
		return artist;
	}

	public String getTitle() {
		return title;
	}

	/**
	 * The length in "mm:ss" or "hh:mm:ss" format, as Duration.addDuration(String) reads it
	 */
	public String getLength() {
		return length;
	}

	public String getPath() {
		return path;
	}
}
