/*
 * Picks the Sensor implementation for an item and its optional instance. Without an instance, or
 * when the instance has no zone number, the item-only sensor is used. Otherwise the instance's
 * points are probed in a fixed order and the first sensor media type found decides the class.
 * After that come the item's hardware type for 24-hour and button zones, then the sensor group
 * value. If nothing matches, the general item-and-instance sensor is used. The result is returned
 * undecorated.
 */
package com.elnotra.ui.rest.nga.sensor;

import com.elnotra.ui.rest.nga.data.ItemList$Item;
import com.elnotra.ui.rest.nga.data.ItemList;
import com.elnotra.ui.rest.nga.data.v501.Instance;
import com.elnotra.ui.rest.nga.util.Utilities;

public class SensorFactory {
	
	private static final String audible24hZoneType = "Audible24hZone";
	private static final String silent24hZoneType = "Silent24hZone";
	private static final String buttonAudibleZoneType = "ButtonAudibleZone";
	private static final String buttonSilentZoneType = "ButtonSilentZone";
	
	public static Sensor getInstance(ItemList$Item item, Instance instance) {
		// An empty zone number sends an existing instance down the item-only path too, so none of
		// its points are read.
		if (instance == null || Utilities.isEmpty(Utilities.getZoneNumber(instance))) {
			return new SensorBasedOnItem(item);
		}

		String itemHwType = item.getHwType();
		Sensor result;

		// Order matters: an instance with both a doorWindow and a motion point becomes a
		// DoorWindowSensor.
		if (Utilities.getPoint(instance, "sensor/doorWindow") != null) {
			result = new DoorWindowSensor(item, instance);
		} else if (Utilities.getPoint(instance, "sensor/motion") != null) {
			result = new MotionSensor(item, instance);
		} else if (Utilities.getPoint(instance, "sensor/glass") != null) {
			result = new GlassBreakSensor(item, instance);
		} else if (Utilities.getPoint(instance, "sensor/flood") != null) {
			result = new WaterFloodSensor(item, instance);
		} else if (Utilities.getPoint(instance, "sensor/waterflow") != null) {
			result = new WaterflowSensor(item, instance);
		} else if (Utilities.getPoint(instance, "sensor/temperature") != null) {
			result = new TemperatureSensor(item, instance);
		} else if (Utilities.getPoint(instance, "sensor/pressure") != null) {
			result = new PressureMatSensor(item, instance);
		} else if (Utilities.getPoint(instance, "sensor/shock") != null) {
			result = new ShockSensor(item, instance);
		} else if (Utilities.getPoint(instance, "sensor/freeze") != null) {
			result = new FreezeSensor(item, instance);
		} else if (Utilities.getPoint(instance, "sensor/irBeam") != null) {
			result = new InfraredBeamSensor(item, instance);
		} else if (Utilities.getPoint(instance, "sensor/control") != null) {
			result = new ControlSensor(item, instance);
		} else if (Utilities.getPoint(instance, "sensor/fire") != null) {
			result = new FireSensor(item, instance);
		} else if (Utilities.getPoint(instance, "sensor/heat") != null) {
			result = new HeatSensor(item, instance);
		} else if (Utilities.getPoint(instance, "sensor/environmental") != null) {
			result = new EnvironmentalSensor(item, instance);
		} else if (Utilities.getPoint(instance, "sensor/co") != null) {
			result = new CarbonSensor(item, instance);
		} else if (Utilities.getPoint(instance, "sensor/gas") != null) {
			result = new GasSensor(item, instance);
		} else if (Utilities.getPoint(instance, "sensor/misc") != null) {
			result = new MiscSensor(item, instance);
		} else if (Utilities.getPoint(instance, "sensor/generic") != null) {
			result = new GenericSensor(item, instance);
		} else if (silent24hZoneType.equals(itemHwType) || buttonSilentZoneType.equals(itemHwType)) {
			result = new ButtonSilentSensor(item, instance);
		} else if (audible24hZoneType.equals(itemHwType) || buttonAudibleZoneType.equals(itemHwType)) {
			result = new ButtonAudibleSensor(item, instance);
		} else if ("sma:34".equalsIgnoreCase(Utilities.getPointValue(instance, "sensor/group"))
				|| "sma:66".equalsIgnoreCase(Utilities.getPointValue(instance, "sensor/group"))) {
			result = new ButtonRemoteSensor(item, instance);
		} else {
			// An instance with a zone number but no recognised point, type or group still gets
			// point-based flags through this general class.
			result = new SensorBasedOnItemAndInstance(item, instance);
		}
		return result;
	}
}
