/*
 * Maps each device category to the lowercase string it is written as, and back again, by exact
 * match.
 */
package com.elnotra.ui.rest.nga.data.v501;

public enum DeviceCategory {

	SENSOR("sensor"),

	CAMERA("camera"),

	THERMALSTAT("thermalstat"),

	LIGHTING("lighting"),

	KEYPAD("keypad"),

	KEYFOB("keyfob");
	private final String value;

	DeviceCategory(String v) {
		value = v;
	}

	public static DeviceCategory fromValue(String v) {
		for (DeviceCategory c : DeviceCategory.values()) {
			if (c.value.equals(v)) {
				return c;
			}
		}
		// Reached when no constant matches: wrong case such as "Sensor", or null, throws with the
		// input as the message.
		throw new IllegalArgumentException(v);
	}

	public String value() {
		return value;
	}

}
