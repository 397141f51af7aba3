/*
 * Three modes, each keyed by a capitalised label.
 */
package com.elnotra.ui.rest.nga.data.v501;

public enum Mode {

	HOME("Home"),
	AWAY("Away"),
	STAY("Stay");

	private final String label;

	Mode(String label) {
		this.label = label;
	}

	/**
	 * Matches labels exactly, so "home" throws IllegalArgumentException while "Home" returns HOME.
	 */
	public static Mode fromValue(String v) {
		for (Mode c : values()) {
			if (c.label.equals(v)) {
				return c;
			}
		}
		throw new IllegalArgumentException(v);
	}

	public String value() {
		return label;
	}

}
