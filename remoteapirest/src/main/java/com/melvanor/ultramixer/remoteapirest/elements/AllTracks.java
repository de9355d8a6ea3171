package com.melvanor.ultramixer.remoteapirest.elements;

import java.util.List;

/**
 * Implementation of a list of tracks with their count and summed duration
 */
public class AllTracks {

	private int count;
	private String duration;
	private List<Track> tracks;

	/**
	 * Constructor
	 * @param duration the summed duration in "hh:mm:ss" format
	 */
	public AllTracks(int count, String duration, List<Track> tracks){
		this.count = count;
		this.duration = duration;
		this.tracks = tracks;
	}

	public int getCount() {
		return count;
	}

	public String getDuration() {
		return duration;
	}

	public List<Track> getTracks() {
		return tracks;
	}
}
