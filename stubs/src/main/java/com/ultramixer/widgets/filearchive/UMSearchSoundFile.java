package com.ultramixer.widgets.filearchive;

import com.ultramixer.id3.FileArchiveFile;

/**
 * Stand-in for the host application's search query: a term that a file's title, artist or album
 * contains, ignoring case.
 */
public class UMSearchSoundFile {

	private final String term;

	public UMSearchSoundFile(String term) {
		this.term = term.toLowerCase();
	}

	public boolean matches(FileArchiveFile file) {
		return (file.getTitle() + "\n" + file.getArtist() + "\n" + file.getAlbum()).toLowerCase().contains(term);
	}

}
