package com.melvanor.ultramixer.remoteapirest.elements;

/**
 * Implementation of the audio source element: the file name of a track that this server serves
 */
public class AudioSrc {

	private String src;

	public AudioSrc(String src){
		this.src = src;
	}

	public String getSrc() {
		return src;
	}
}
