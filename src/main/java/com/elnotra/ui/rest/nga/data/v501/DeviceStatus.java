/*
 * Lists the device statuses and converts each to and from its lowercase string, such as
 * "configuration_failure" for CONFIGURATION_FAILURE.
 */
package com.elnotra.ui.rest.nga.data.v501;

public enum DeviceStatus {

	NEW("new"), 
	ONLINE("online"), 
	AWOL("awol"), 
	UNKNOWN("unknown"), 
	INSTALLING("installing"), 
	OK("ok"), 
	MISSING("missing"), 
	CONFIGURATION_FAILURE("configuration_failure"), 
	UPGRADING("upgrading"), 
	SEARCHING("searching"), 
	CONFIGURING("configuring");
	private final String value;

	DeviceStatus(String v) {
		value = v;
	}

	/**
	 * Scans all constants with an exact, case-sensitive compare; a null or unmatched string falls
	 * through to the exception.
	 */
	public static DeviceStatus fromValue(String v) {
		for (DeviceStatus c : DeviceStatus.values()) {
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
