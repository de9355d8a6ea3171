package com.ultramixer.widgets.dualsoundplayer.soundplayer.playlist;

import com.ultramixer.id3.FileArchiveFile;

/**
 * Stand-in for the host application's class: a file archive file placed on a play list.
 */
public interface PlayListFile extends FileArchiveFile {

}
