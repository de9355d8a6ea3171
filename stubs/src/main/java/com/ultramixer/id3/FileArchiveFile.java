package com.ultramixer.id3;

/**
 * Stand-in for the host application's class: an audio file of the file archive, with its tags.
 */
public interface FileArchiveFile {

	String getTitle();

	String getArtist();

	String getAlbum();

	/**
	 * The length as "mm:ss", or "hh:mm:ss" from one hour on
	 */
	String getLengthStr();

}
