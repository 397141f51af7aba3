/*
 * Defines a shock sensor that counts as tripped when the value of its "sensor/shock" point on the
 * device instance matches "1" or "alarm". It also supplies localized texts for the okay and
 * tripped states.
 */
package com.elnotra.ui.rest.nga.sensor;

import com.elnotra.i18n.Localizer;
import com.elnotra.ui.rest.nga.data.ItemList$Item;
import com.elnotra.ui.rest.nga.data.v501.Instance;
import com.elnotra.ui.rest.nga.util.Utilities;

public class ShockSensor extends SensorBasedOnItemAndInstance {

	public ShockSensor(ItemList$Item item, Instance instance) {
		super(item, instance);
	}

	@Override
	public String getNotTriggeredValue(Localizer localizer) {
		return localizer.getText("STR.SENSOR.STATE.OKAY");
	}

	/**
	 * Media type of the status point; a value of "1" or "alarm" means tripped.
	 */
	@Override
	public String getStatusMediaType() {
		return "sensor/shock";
	}

	@Override
	public String getTriggeredValue(Localizer localizer) {
		return localizer.getText("STR.SENSOR.STATE.TRIPPED");
	}

	@Override
	public boolean isInteresting(boolean isWifiDevice,
			boolean isInteresting, boolean isUnknown, boolean isAwol,
			boolean isTrouble, boolean isLowBattery,
			boolean isTamper, boolean isBypassed,
			boolean isAlarm, boolean isTripped) {
		// Reports the sensor as interesting whatever flags are passed in.
		return true;
	}

	@Override
	public boolean isTripped() {
		// Reads the point from the instance the sensor was built with on each call;
		// containsIgnoreCase then checks the value against both strings.
		String state = Utilities.getPointValue(getInstance(), getStatusMediaType());
		return containsIgnoreCase(new String[] {"1", "alarm"}, state);
	}

}
