/*
 * Fixed set of instance states, each paired with a lower-case text used for lookup and output.
 */
package com.elnotra.ui.rest.nga.data.v501;

public enum InstanceStatus {

	OK("ok"),
	OFFLINE("offline"),
	UNKNOWN("unknown"),
	MISSING("missing"),
	SEARCHING("searching"),
	CONFIGURATION_FAILURE("configuration_failure");

	private final String text;

	InstanceStatus(String text) {
		this.text = text;
	}

	/**
	 * Compares v exactly and case-sensitively with each constant's text, so "OK" or null throws
	 * IllegalArgumentException and only "ok" gives OK.
	 */
	public static InstanceStatus fromValue(String v) {
		for (InstanceStatus c : InstanceStatus.values()) {
			if (c.text.equals(v)) {
				return c;
			}
		}
		throw new IllegalArgumentException(v);
	}

	public String value() {
		return text;
	}

}
