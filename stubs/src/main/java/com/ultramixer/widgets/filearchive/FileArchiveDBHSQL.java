package com.ultramixer.widgets.filearchive;

import com.ultramixer.id3.FileArchiveGroup;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * Stand-in for the host application's file archive database: it reads the archive's folders
 * instead.
 */
public class FileArchiveDBHSQL {

	private static final String AUDIO_FILE = "(?i).*\\.(mp3|flac|ogg|m4a|wav)";

	private static FileArchiveDBHSQL instance;

	public static FileArchiveDBHSQL getInstance() {
		if (instance == null) {
			instance = new FileArchiveDBHSQL();
		}
		return instance;
	}

	/**
	 * The audio files directly in the group's folder, in name order
	 */
	public ArrayList<UMFileArchiveFile> getFiles(FileArchiveGroup group) {
		try {
			return readAudioFiles(Files.list(group.getFolder().toPath()));
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	/**
	 * The audio files of the whole archive, at any depth, that the query matches
	 * 
	 * @param unused
	 *            - not read by this stand-in
	 */
	public ArrayList<UMFileArchiveFile> search2(UMSearchSoundFile query, boolean unused) {
		try {
			ArrayList<UMFileArchiveFile> files = readAudioFiles(
					Files.walk(FileArchive.getInstance().getRoot().getFolder().toPath()));
			files.removeIf(file -> !query.matches(file));
			return files;
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	private ArrayList<UMFileArchiveFile> readAudioFiles(Stream<Path> paths) {
		try (paths) {
			return paths.filter(path -> Files.isRegularFile(path) && path.toString().matches(AUDIO_FILE)).sorted()
					.map(path -> new UMFileArchiveFile(path.toString()))
					.collect(Collectors.toCollection(ArrayList::new));
		}
	}

}
