package com.elnotra.ui.rest.nga.data.v501;

public enum PhoneType {

	MOBILE("Mobile"),
	HOME("Home"),
	WORK("Work"),
	OTHER("Other");

	private final String label;

	PhoneType(String label) {
		this.label = label;
	}

	/**
	 * An exact, case-sensitive match on the label, so "Mobile" works. Anything else, including
	 * null, throws IllegalArgumentException.
	 */
	public static PhoneType fromValue(String v) {
		for (PhoneType c : values()) {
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
