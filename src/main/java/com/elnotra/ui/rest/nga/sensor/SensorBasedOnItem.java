/*
 * Models a sensor known only from its list item, with no instance data, so most state checks
 * return false or empty and only offline, installing and unknown come from the item's status
 * string. The no-argument methods getIcon, getSortOrder, getStatusText and isInteresting gather
 * flags from this object's is* methods and pass them to the overload that takes flags. A subclass
 * that overrides one is* method therefore changes every derived view, and a wrapper can pass in
 * flags of its own. getAlarmDelayTS(String) reads whatever preferences setUserPreference last
 * stored. Subclasses reach the item through getItem.
 */
package com.elnotra.ui.rest.nga.sensor;

import com.elnotra.ui.rest.nga.data.ItemList$Item;
import com.elnotra.i18n.Localizer;
import com.elnotra.ui.rest.nga.data.ItemList;
import com.elnotra.ui.rest.nga.data.v501.Function;
import com.elnotra.ui.rest.nga.data.v501.Instance;
import com.elnotra.ui.rest.nga.data.v501.InstanceStatus;
import com.elnotra.ui.rest.nga.prefs.Preferences;
import com.elnotra.ui.rest.nga.util.Utilities;

import java.util.ArrayList;
import java.util.List;

public class SensorBasedOnItem implements Sensor {
	/**
	 * Returned as the status media type when no sensor point is known; the instance-based subclass
	 * returns it as its fallback too.
	 */
	protected static final String unknownValue = "unknown";
	
	/**
	 * Supplies the device id, index, name, status and hardware type; it is set only in the
	 * constructor.
	 */
	private ItemList$Item item;
	private Preferences preferences;
	
	// hardware types reported as interesting when only the item is known
	private static final List<String> interestingHwTypes = new ArrayList<String>() {{
		// isInteresting tests membership with case-sensitive equals against the item's hardware
		// type, so entries must match the item data exactly.
		add("MotionZone");
		add("DoorWindowZone");
		add("DoorZone");
		add("WindowZone");
		add("GlassBreakZone");
		add("ShockZone");
		add("SmokeZone");
		add("HeatZone");
		add("WaterflowZone");
		add("COZone");
		add("GasZone");
		add("WaterFloodZone");
		add("FreezeZone");
		add("TemperatureZone");
		add("EnvironmentalZone");
		add("MiscZone");
		add("PressureMatZone");
		add("FireZone");
	}};
	
	public SensorBasedOnItem(ItemList$Item item) {
		this.item = item;
	}

	/**
	 * Package-private so that subclasses in this package can read the item's status alongside
	 * their instance.
	 */
	ItemList$Item getItem() {
		return this.item;
	}

	@Override
	public long getAlarmDelayTS() {
		return 0;
	}

	@Override
	public long getAlarmDelayTS(String devId) {
		// Looks up a long preference keyed by the device id, defaulting to 0, and scales it by
		// 1000, so a stored 30 yields 30000 and a missing entry yields 0.
		return Utilities.getLongPreference(this.preferences, devId, 0L) * 1000L;
	}

	@Override
	public Function getBypassFunction(String devId) {
		// With no instance there is no bypass function, so callers get null.
		return null;
	}

	@Override
	public String getDevId() {
		return this.item.getDevId();
	}

	@Override
	public String getGroupNumber() {
		return null;
	}
	
	@Override
	public String getIcon() {
		// Flags come from this object's is* methods, so overrides in subclasses decide the icon.
		return getIcon(isUnknown(), isAwol(), isInstalling(), 
				isAlarm(), isTamper(), isTrouble(), isTripped(), isLowBattery(), 
				isOpen(), isMotion());
	}

	@Override
	@SuppressWarnings("RedundantIfStatement")
	public String getIcon(boolean unknown, boolean awol, boolean installing, boolean alarm, 
			boolean tamper, boolean trouble, boolean trip, boolean lowBattery,
			boolean open, boolean motion) {
		// The first true flag wins, so unknown outranks offline, then installing and alarm;
		// tamper, trouble and trip share one icon. For example, alarm and lowBattery both true
		// give devStatAlarm.
		if (unknown) {
			return "devStatUnknown";
		} else if (awol) {
			return "devStatOffline";
		} else if (installing) {
			return "devStatInstalling";
		} else if (alarm) {
			return "devStatAlarm";
		} else if (tamper || trouble || trip) {
			return "devStatTamper";
		} else if (lowBattery) {
			return "devStatLowBatt";
		} else if (open) {
			return "devStatOpen";
		} else if (motion) {
			return "devStatMotion";
		} else {
			return "devStatOK";
		}
	}

	@Override
	public String getId() {
		// Built from the item index, so index 7 gives "sensor-7".
		return "sensor-" + item.getIndex();
	}

	@Override
	public Instance getInstance() {
		return null;
	}

	@Override
	public String getName() {
		return item.getName();
	}

	@Override
	public String getNotTriggeredValue(Localizer localizer) {
		return "";
	}

	@Override
	public String getSensorState(boolean masked, Localizer localizer) {
		return "";
	}

	@Override
	public int getSortOrder() {
		return getSortOrder(isAlarm(), isTripped(), 
				isTamper(), isTrouble(), isLowBattery(), isAwol(), isUnknown(), isInstalling(),
				isOpen(), isMotion(), isBypassed());
	}

	@Override
	@SuppressWarnings("RedundantIfStatement")
	public int getSortOrder(boolean alarm, boolean trip, boolean tamper, boolean trouble, boolean lowBattery,
	                        boolean awol, boolean unknown, boolean installing,
	                        boolean open, boolean motion, boolean bypassed) {
		// Precedence differs from getIcon: here trip outranks tamper, trouble ranks separately at
		// 75, and unknown (50) falls below low battery (70). With no flag set the result is 0; for
		// example, open and motion both true give 30.
		if (alarm) {
			return 100;
		} else if (trip) {
			return 90;
		} else if (tamper) {
			return 80;
		} else if (trouble) {
			return 75;
		} else if (lowBattery) {
			return 70;
		} else if (awol) {
			return 60;
		} else if (unknown) {
			return 50;
		} else if (installing) {
			return 40;
		} else if (open) {
			return 30;
		} else if (motion) {
			return 20;
		} else if (bypassed) {
			return 10;
		} else {
			return 0;
		}
	}

	@Override
	public String getStatusMediaType() {
		return unknownValue;
	}

	@Override
	public String getStatusText(Localizer localizer) {
		return getStatusText(isMasked(), isUnknown(), isAwol(), isInstalling(), 
				isAlarm(), isTamper(), isTrouble(), isLowBattery(), isBypassed(), isTripped(), localizer);
	}

	@Override
	public String getStatusText(boolean masked, boolean unknown, boolean awol, boolean installing, boolean alarm, 
			boolean tamper, boolean trouble, boolean lowBattery, boolean bypassed, boolean tripped,
			Localizer localizer) {
		// The first true flag picks the text. Alarm through bypassed use the WITH.STATUS template
		// when getSensorState returns text and the bare string otherwise. Tripped never includes
		// the state, and with no flag the result is just the sensor state, which is empty in this
		// class.
		String zoneStatus = "";

		if (unknown) {
			zoneStatus = localizer.getText("STR.DEVICE.HEALTH.UNKNOWN");
		} else if (awol) {
			zoneStatus = localizer.getText("STR.DEVICE.HEALTH.OFFLINE");
		} else if (installing) {
			zoneStatus = localizer.getText("STR.DEVICE.HEALTH.INSTALLING");
		} else if (alarm) {
			String sensorState = getSensorState(masked, localizer);
			// For example, in alarm with a sensor state of "Tripped", the state is formatted into
			// STR.SERVER.ALARM.WITH.STATUS; with an empty state only STR.SERVER.ALARM is used.
			zoneStatus = sensorState.length() > 0 ?  localizer.formatList("STR.SERVER.ALARM.WITH.STATUS", sensorState) : localizer.getText("STR.SERVER.ALARM");
		} else if (tamper) {
			String sensorState = getSensorState(masked, localizer);
			zoneStatus = sensorState.length() > 0 ?  localizer.formatList("STR.SERVER.TAMPERED.WITH.STATUS", sensorState) : localizer.getText("STR.SERVER.TAMPERED");
		} else if (trouble) {
			String sensorState = getSensorState(masked, localizer);
			zoneStatus = sensorState.length() > 0 ?  localizer.formatList("STR.SERVER.TROUBLE.WITH.STATUS", sensorState) : localizer.getText("STR.SERVER.TROUBLE");
		} else if (lowBattery) {
			String sensorState = getSensorState(masked, localizer);
			zoneStatus = sensorState.length() > 0 ?  localizer.formatList("STR.SERVER.LOW.BATTERY.WITH.STATUS", sensorState) : localizer.getText("STR.SERVER.LOW.BATTERY");
		} else if (bypassed) {
			String sensorState = getSensorState(masked, localizer);
			zoneStatus = sensorState.length() > 0 ?  localizer.formatList("STR.SERVER.BYPASSED.WITH.STATUS", sensorState) : localizer.getText("STR.SERVER.BYPASSED");
		} else if (tripped) {
			zoneStatus = localizer.getText("STR.SERVER.TRIPPED");
		} else {
			zoneStatus = getSensorState(masked, localizer);
		}

		return zoneStatus;
	}

	@Override
	public String getTriggeredValue(Localizer localizer) {
		return "";
	}

	@Override
	public String getZone() {
		// A null device id becomes an empty string before the zone lookup.
		String devId = (item.getDevId() != null ? item.getDevId() : "");
		return Utilities.getZoneId(devId);
	}

	@Override
	public boolean isAlarm() {
		return false;
	}

	@Override
	public boolean isAwol() {
		// The item status is lowercased before the check; the second argument is empty because no
		// instance status exists here.
		return Utilities.isInOfflineState(item.getStatus().toLowerCase(), "");
	}

	@Override
	public boolean isBypassed() {
		return false;
	}

	@Override
	public boolean isInstalling() {
		return Utilities.isInInstallingState(item.getStatus().toLowerCase(), "");
	}
	
	@Override
	public boolean isInteresting() {
		return isInteresting(isAlarm(), isTamper(),  isLowBattery(),
				isTrouble(),  isInstalling(),  isAwol(),
				isBypassed(),  isTripped(),  isOpen(), isMotion());
	}
	
	@Override
	public boolean isInteresting(boolean alarm, boolean tamper, boolean lowBattery,
			boolean trouble, boolean installing, boolean awol,
			boolean bypassed, boolean trip, boolean open, boolean motion) {
		// All flags are ignored, and the item counts as interesting only by its hardware type.
		return interestingHwTypes.contains(item.getHwType());
	}

	@Override
	public boolean isLowBattery() {
		return false;
	}

	@Override
	public boolean isMasked() {
		return false;
	}

	@Override
	public boolean isMotion() {
		return false;
	}

	@Override
	public boolean isOpen() { return false; }

	@Override
	public boolean isTamper() {
		return false;
	}

	@Override
	public boolean isTripped() {
		return false;
	}

	@Override
	public boolean isTrouble() {
		return false;
	}

	@Override
	public boolean isUnknown() {
		// Unlike isAwol and isInstalling, this passes the UNKNOWN status value as the second
		// argument.
		return  Utilities.isInUnkownState(item.getStatus().toLowerCase(), InstanceStatus.UNKNOWN.value());
	}

	@Override
	public void setUserPreference(Preferences preferences) {
		// Kept for getAlarmDelayTS(String).
		this.preferences = preferences;
	}
	
	@Override
	public void updateBypassPoint(String bypassed) {
		// do nothing
	}
}
