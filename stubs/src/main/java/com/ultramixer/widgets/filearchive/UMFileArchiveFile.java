package com.ultramixer.widgets.filearchive;

import com.ultramixer.widgets.dualsoundplayer.soundplayer.playlist.PlayListFile;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import org.jaudiotagger.audio.AudioFile;
import org.jaudiotagger.audio.AudioFileIO;
import org.jaudiotagger.tag.FieldKey;
import org.jaudiotagger.tag.Tag;
import org.jaudiotagger.tag.images.Artwork;

/**
 * Stand-in for the host application's class: an audio file whose tags, length and cover are read
 * with jaudiotagger.
 */
public class UMFileArchiveFile implements PlayListFile {

	private final File file;

	private final Tag tag;

	private final String lengthStr;

	public UMFileArchiveFile(String path) {
		this.file = new File(path);
		try {
			AudioFile audioFile = AudioFileIO.read(file);
			this.tag = audioFile.getTagOrCreateDefault();
			int length = audioFile.getAudioHeader().getTrackLength();
			this.lengthStr = length < 3600 ? String.format("%02d:%02d", length / 60, length % 60)
					: String.format("%02d:%02d:%02d", length / 3600, length / 60 % 60, length % 60);
		} catch (Exception e) {
			throw new IllegalStateException("Cannot read " + path, e);
		}
	}

	public File getFile() {
		return file;
	}

	/**
	 * The title tag, or the file name less its extension where there is none
	 */
	@Override
	public String getTitle() {
		String title = tag.getFirst(FieldKey.TITLE);
		return title.isEmpty() ? file.getName().replaceFirst("\\.[^.]*$", "") : title;
	}

	@Override
	public String getArtist() {
		return tag.getFirst(FieldKey.ARTIST);
	}

	@Override
	public String getAlbum() {
		return tag.getFirst(FieldKey.ALBUM);
	}

	@Override
	public String getLengthStr() {
		return lengthStr;
	}

	/**
	 * The embedded cover, or null where there is none
	 */
	public BufferedImage getPicture() {
		Artwork artwork = tag.getFirstArtwork();
		try {
			return artwork == null ? null : (BufferedImage) artwork.getImage();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

}
