package com.ultramixer.widgets.filearchive;

/**
 * Stand-in for the host application's search queries.
 */
public class FilearchiveSearchQueryEnum {

	/**
	 * The query that matches a file whose title, artist or album contains the term, ignoring case
	 */
	public static UMSearchSoundFile getContainedSearchQuerry(String term) {
		return new UMSearchSoundFile(term);
	}

}
