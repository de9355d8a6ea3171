/*
 * Both the constructor and main throw an Error immediately, so neither creating an instance nor
 * launching the program returns normally.
 */
package com.melvanor.ultramixer.mobileplayerapp;

public class Main {

	public Main() {
		throw new Error("Unresolved compilation problem: \n\tThe declared package \"com.melvanor\" does not match the expected package \"com.melvanor.ultramixer.mobileplayerapp\"\n");
	}

	public static void main(String[] args) {
		throw new Error("Unresolved compilation problem: \n");
	}

}
