package com.ultramixer.widgets.filearchive;

import com.ultramixer.id3.FileArchiveGroup;

import java.io.File;

/**
 * Stand-in for the host application's file archive: its root is the folder that the system
 * property musicarchive.dir names, "music" by default.
 */
public class FileArchive {

	private static FileArchive instance;

	public static FileArchive getInstance() {
		if (instance == null) {
			instance = new FileArchive();
		}
		return instance;
	}

	public FileArchiveGroup getRoot() {
		return new FileArchiveGroup(new File(System.getProperty("musicarchive.dir", "music")));
	}

}
