/*
 * Maps device type identifiers to display names for DisplayNames.getTypeName. An identifier with
 * no entry is returned unchanged, so door-lock, which is absent here, displays as door-lock.
 */
package com.elnotra.i18n;

import java.util.HashMap;

final class DeviceTypeNames extends HashMap<String, String> {

    DeviceTypeNames() {
        put("gateway", "iHub");
        put("door-window-switch", "Entry Sensor");
        put("battery-level", "Battery");
        put("panic-button", "Panic Button");
        put("remote", "Remote Control");
        put("occupancy-sensor", "Motion Sensor");
        put("tamper-sensor", "Tamper");
        // lock also appears in AttributeNames with the same display text.
        put("lock", "Lock");
        put("freeze-sensor", "Freeze Sensor");
        put("water-sensor", "Water Sensor");

        // Each alarm type here has a type.state label in QualifiedAttributeLabels with the same
        // text; co-alarm and co-alarm.state both give Carbon Monoxide Detector.
        put("smoke-alarm", "Smoke Detector");
        put("heat-alarm", "Heat Rise Detector");
        put("co-alarm", "Carbon Monoxide Detector");

        put("thermostat", "Thermostat");
        put("thermometer", "Thermometer");
        put("camera", "Camera");
        put("light-dimmer", "Light Dimmer");
        put("security-panel", "Security Panel");
        put("glassbreak-sensor", "Glass Break Detector");
        put("shock-sensor", "Shock Sensor");
        put("pressure-sensor", "Pressure Sensor");
        put("gas-alarm", "Gas Detector");
        put("other-alarm", "Other Sensor");
        put("security-group", "Security Group");
        put("trouble-sensor", "Trouble");
        put("temperature-sensor", "Temperature Sensor");
        put("ac-power", "AC Power");
        put("binary-output", "Load Controller");
        put("wattmeter", "Wattmeter");
    }
}
