package com.elnotra.ui.rest.nga.prefs;

public abstract class Preferences {

	/**
	 * 15 minutes in milliseconds: 15 * 60 * 1000 = 900,000.
	 */
	public static final long DEFAULT_USER_PREFERENCES_UPDATE_TS = 15l * 60l * 1000l;

	public static final String LAST_USER_PREFERENCES_UPDATE_KEY = "lastuserpreferencesupdate";

	/**
	 * Get the preference as an int.
	 * 
	 * @param key
	 *            the preference key to return a value for
	 * @return the given default if the preference isn't set or isn't a number.
	 */
	public int getPreference(String key, int def) {
		// A missing value or one that is not a number, such as "abc", returns def unchanged.
		try {
			final String val = getPreference(key);
			if (val != null) {
				def = Integer.parseInt(val);
			}
		} catch (Exception e) {
		}
		return def;
	}

	public abstract String getPreference(String key);

	public abstract boolean setPreference(String key, String value);

}
