package com.ultramixer.id3;

import java.io.File;
import java.util.Arrays;

/**
 * Stand-in for the host application's class: a group of the file archive is a folder, its items
 * are its subfolders in name order.
 */
public class FileArchiveGroup {

	private final File folder;

	private File[] subFolders;

	public FileArchiveGroup(File folder) {
		this.folder = folder;
	}

	public File getFolder() {
		return folder;
	}

	public String getName() {
		return folder.getName();
	}

	public int size() {
		return getSubFolders().length;
	}

	public FileArchiveGroup getItem(int index) {
		return new FileArchiveGroup(getSubFolders()[index]);
	}

	/**
	 * The subfolder of that name, or null where there is none
	 */
	public FileArchiveGroup getItem(String name) {
		for (File subFolder : getSubFolders()) {
			if (subFolder.getName().equals(name)) {
				return new FileArchiveGroup(subFolder);
			}
		}
		return null;
	}

	/**
	 * Lists the folder once, on first use
	 */
	private File[] getSubFolders() {
		if (subFolders == null) {
			subFolders = folder.listFiles(File::isDirectory);
			Arrays.sort(subFolders);
		}
		return subFolders;
	}

}
