/*
 * Two contact types, Verify and Notify, each converted to and from its capitalized string; any
 * other string makes fromValue throw IllegalArgumentException.
 */
package com.elnotra.ui.rest.nga.data.v501;

public enum EmergencyContactType {

	VERIFY("Verify"), 
	NOTIFY("Notify");
	private final String value;

	EmergencyContactType(String v) {
		value = v;
	}

	public static EmergencyContactType fromValue(String v) {
		for (EmergencyContactType c : EmergencyContactType.values()) {
			if (c.value.equals(v)) {
				return c;
			}
		}
		throw new IllegalArgumentException(v);
	}

	public String value() {
		return value;
	}

}
