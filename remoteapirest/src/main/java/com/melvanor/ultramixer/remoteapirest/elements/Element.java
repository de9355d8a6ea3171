package com.melvanor.ultramixer.remoteapirest.elements;

/**
 * Implementation of an entry of the file archive: a group (folder) or a file
 */
public class Element {

	private String name;
	private boolean group;

	public Element(String name, boolean group){
		this.name = name;
		this.group = group;
	}

	public String getName() {
		return name;
	}

	public boolean isGroup() {
		return group;
	}
}
