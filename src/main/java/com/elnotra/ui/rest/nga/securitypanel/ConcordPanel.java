/*
 * Panel variant that reports "panel/chimeEnabled" for chime and decides whether a breached zone is
 * silent from the sensor's group number and its panic or holdup alarm delay.
 */
package com.elnotra.ui.rest.nga.securitypanel;

import com.elnotra.ui.rest.nga.data.v501.Instance;
import com.elnotra.ui.rest.nga.sensor.Sensor;

public class ConcordPanel extends SecurityPanel {
	/**
	 * Group numbers are compared as strings: "0" and "1" mark panic sensors, and "2" and "3" mark
	 * holdup sensors.
	 */
	private static final String GROUP_ZERO = "0";
	private static final String GROUP_ONE = "1";
	private static final String GROUP_TWO = "2";
	private static final String GROUP_THREE = "3";

	public ConcordPanel(Instance instance) {
		super(instance);
	}

	private boolean isPanicGroup(Sensor sensor) {
		String groupNumber = sensor.getGroupNumber();

		return groupNumber.equals(GROUP_ZERO) || groupNumber.equals(GROUP_ONE);
	}

	private boolean isHoldupGroup(Sensor sensor) {
		String groupNumber = sensor.getGroupNumber();

		return groupNumber.equals(GROUP_TWO) || groupNumber.equals(GROUP_THREE);
	}

	@Override
	public String getChimePointMediaType() {
		return "panel/chimeEnabled";
	}

	@Override
	public boolean isBreachedZoneSilent(Sensor sensor) {
		// For example, group "2" fails the panic test and takes the holdup branch, so the result
		// is isWithinDelay of the breached-zones update time and the holdup delay; any group
		// outside "0" to "3" yields false.
		return isPanicGroup(sensor) ?
				isWithinDelay(this.getBreachedZonesLastUpdated(), sensor.getAlarmDelayTS("service/alert/delay/panic")) :
					isHoldupGroup(sensor) ?
							isWithinDelay(this.getBreachedZonesLastUpdated(), sensor.getAlarmDelayTS("service/alert/delay/holdup")) :
								false;
	}
}
