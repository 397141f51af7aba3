/*
 * Extends the item-only sensor with an instance whose named points hold live state. Alarm, bypass,
 * low battery, mask, tamper, trouble and tripped flags are read from point values, matching "1" or
 * a word without regard to case. Offline and unknown combine the item status with the instance
 * status. getSensorState turns the status point's value into triggered, untriggered or empty text,
 * which the inherited getStatusText wraps. updateBypassPoint and getBypassFunction work on the
 * bypass points of the same instance.
 */
package com.elnotra.ui.rest.nga.sensor;

import com.elnotra.ui.rest.nga.data.ItemList$Item;
import com.elnotra.i18n.Localizer;
import com.elnotra.ui.rest.nga.data.ItemList;
import com.elnotra.ui.rest.nga.data.v501.Function;
import com.elnotra.ui.rest.nga.data.v501.Instance;
import com.elnotra.ui.rest.nga.data.v501.Point;
import com.elnotra.ui.rest.nga.util.Utilities;

public class SensorBasedOnItemAndInstance extends SensorBasedOnItem {

	/**
	 * Sensor status point media types; they match the literals SensorFactory probes.
	 */
	static final String doorWindowMediaType = "sensor/doorWindow";
	static final String motionMediaType = "sensor/motion";
	static final String glassMediaType = "sensor/glass";
	static final String floodMediaType = "sensor/flood";
	static final String waterflowMediaType = "sensor/waterflow";
	static final String temperatureMediaType = "sensor/temperature";
	static final String pressureMediaType = "sensor/pressure";
	static final String shockMediaType = "sensor/shock";
	static final String freezeMediaType = "sensor/freeze";
	static final String irBeamMediaType = "sensor/irBeam";
	static final String controlMediaType = "sensor/control";
	static final String otherMediaType = "sensor/other";
	static final String fireMediaType = "sensor/fire";
	static final String heatMediaType = "sensor/heat";
    static final String environmentalMediaType = "sensor/environmental";
	static final String coMediaType = "sensor/co";
	static final String gasMediaType = "sensor/gas";
	static final String miscMediaType = "sensor/misc";
	static final String genericMediaType = "sensor/generic";

	/**
	 * SensorFactory builds this class only with a non-null instance that has a zone number, and
	 * the methods here dereference it without checks.
	 */
	private Instance instance;
	
	public SensorBasedOnItemAndInstance(ItemList$Item item, Instance instance) {
		super(item);
		this.instance = instance;
	}

	// true if actual equals any of the expected values, ignoring case
	boolean containsIgnoreCase(String[] expected, String actual) {
		// A null actual value gives false, since equalsIgnoreCase(null) is false; the expected
		// entries must be non-null.
		boolean result = false;
		for (String e: expected) {
			if (e.equalsIgnoreCase(actual)) {
				result = true;
				break;
			}
		}
		return result;
	}

	@Override
	public Function getBypassFunction(String bypassed) {
		// Only exactly "1" selects bypass; any other value, including "0" or null, selects
		// bypass/cancelBypass.
		String bypassPointName = "1".equals(bypassed) ? "bypass/bypass" : "bypass/cancelBypass";
		return Utilities.getFunction(instance, bypassPointName);
	}

	@Override
	public String getGroupNumber() {
		return Utilities.getPointValue(instance, "sensor/group");
	}

	@Override
	public Instance getInstance() {
		return instance;
	}

	@Override
	public String getSensorState(boolean masked, Localizer localizer) {
		String sensorState = "";

		// A masked sensor always reports the OKAY text, whatever its status point says.
		if (masked) {
			sensorState = localizer.getText("STR.SENSOR.STATE.OKAY");
		} else {
			// The value is matched case-insensitively, so "Open" gives the triggered text and "no
			// motion" the untriggered text. Any other value, including null, leaves the result
			// empty, and the untriggered text is empty unless a subclass overrides it.
			String sensorStatus = Utilities.getPointValue(instance, getStatusMediaType());
			if (containsIgnoreCase(new String[] {"1", "open", "tripped", "motion", "alarm"}, sensorStatus)) {
				sensorState = getTriggeredValue(localizer);
			} else if (containsIgnoreCase(new String[] {"0", "closed", "normal", "no motion", "okay"}, sensorStatus)) {
				sensorState = getNotTriggeredValue(localizer);
			}
		}

		return sensorState;
	}

	@Override
	public String getStatusMediaType() {
		String mediaType;
		// Returns the first matching point in list order. For example, with points "sensor/group"
		// then "sensor/motion", the result is "sensor/motion"; with no match it is "unknown".
		for (Point point: instance.getPoints().getPoint()) {
			mediaType = point.getMediaType();

			// skip empty media types; the first "sensor/..." type other than the group is the status type
			if ((null == mediaType) || (0 >= mediaType.length())) { continue; }

			// Only an exact two-part type qualifies: "sensor/" splits to a single token and
			// "sensor/a/b" to three, so both are skipped.
			String[] tokens = mediaType.split("/");
			if ((2 == tokens.length) && "sensor".equalsIgnoreCase(tokens[0]) &&
					!"group".equalsIgnoreCase(tokens[1])) {
				return mediaType;
			}
		}

		return unknownValue;
	}

	@Override
	public String getTriggeredValue(Localizer localizer) {
		return localizer.getText("STR.SENSOR.STATE.TRIPPED");
	}

	@Override
	public String getZone() {
		return Utilities.getZoneNumber(instance);
	}

	@Override
	public boolean isAlarm() {
		// Read from the alarm/inAlarm point; "1" or "alarm" in any case counts.
		return containsIgnoreCase(new String[] {"1", "alarm"}, Utilities.getPointValue(instance, "alarm/inAlarm"));
	}

	@Override
	public boolean isAwol() {
		// Both statuses are lowercased before the offline check.
		return Utilities.isInOfflineState(getItem().getStatus().toLowerCase(), instance.getStatus().value().toLowerCase());
	}

	@Override
	public boolean isBypassed() {
		return containsIgnoreCase(new String[] {"1", "bypassed"}, Utilities.getPointValue(instance, "bypass/bypassed"));
	}
	
	@Override
	public boolean isInteresting(boolean alarm, boolean tamper, boolean lowBattery,
			boolean trouble, boolean installing, boolean awol,
			boolean bypassed, boolean trip, boolean open, boolean motion) {
		// Any single true flag makes the sensor interesting, and the item's hardware type is not
		// consulted, unlike the item-only version.
		return alarm || tamper || lowBattery ||
				trouble || installing || awol ||
				bypassed || trip || open || motion;
	}

	@Override
	public boolean isLowBattery() {
		return containsIgnoreCase(new String[] {"1", "low"}, Utilities.getPointValue(instance, "battery/low"));
	}

	@Override
	public boolean isMasked() {
		return containsIgnoreCase(new String[] {"1", "masked"}, Utilities.getPointValue(instance, "mask/masked"));
	}

	@Override
	public boolean isTamper() {
		// Accepts "1" or "alarm", not "tampered", as the tampered value.
		return containsIgnoreCase(new String[] {"1", "alarm"}, Utilities.getPointValue(instance, "tamper/tampered"));
	}

	@Override
	public boolean isTripped() {
		// This match is narrower than getSensorState: a status value of "open" yields triggered
		// text but not tripped.
		return containsIgnoreCase(new String[] {"1", "alarm"}, Utilities.getPointValue(getInstance(), getStatusMediaType()));
	}

	@Override
	public boolean isTrouble() {
		return containsIgnoreCase(new String[] {"1", "alarm"}, Utilities.getPointValue(instance, "trouble/troubled"));
	}

	@Override
	public boolean isUnknown() {
		// check item and instance status
		return Utilities.isInUnkownState(getItem().getStatus().toLowerCase(), instance.getStatus().value().toLowerCase());
	}

	@Override
	public void updateBypassPoint(String bypassed) {
		// Clearing first leaves the point holding a single value; Integer.valueOf throws
		// NumberFormatException for non-numeric input such as "yes".
		Point bypassPoint = Utilities.getPoint(instance, "bypass/bypassed");
		bypassPoint.getContent().clear();
		bypassPoint.getContent().add(Integer.valueOf(bypassed));
	}
}
