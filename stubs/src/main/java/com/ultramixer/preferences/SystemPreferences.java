package com.ultramixer.preferences;

import java.io.File;

/**
 * Stand-in for the host application's preferences: the app-data folder is the one that the system
 * property appdata.dir names, "appdata" by default.
 */
public class SystemPreferences {

	private static SystemPreferences instance;

	public static SystemPreferences getInstance() {
		if (instance == null) {
			instance = new SystemPreferences();
		}
		return instance;
	}

	public File getAppDataDirectory() {
		return new File(System.getProperty("appdata.dir", "appdata"));
	}

}
