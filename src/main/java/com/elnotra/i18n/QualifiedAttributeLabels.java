/*
 * Maps type.attribute keys to the labels that DisplayNames.getQualifiedName returns; a missing key
 * yields the joined key itself. Qualifying by type lets one attribute read differently per device:
 * level is Brightness on light-dimmer and Watts on wattmeter, while the unqualified AttributeNames
 * entry is just Level.
 */
package com.elnotra.i18n;

import java.util.HashMap;

/**
 * Labels of qualified attributes
 */
final class QualifiedAttributeLabels extends HashMap<String, String> {

    QualifiedAttributeLabels() {

        // door-window-switch
        put("door-window-switch.state", "Entry Sensor");

        // battery
        put("battery-level.state", "Battery");

        // panic-button
        put("panic-button.state", "Panic Button");

        // remote
        put("remote.command", "Remote Control Command");
        // Each remote attribute gets its own label, unlike single-state sensors, whose state label
        // repeats the device name.
        put("remote.status", "Remote Control Status");
        put("remote.lamp", "Lamp Control");
        put("remote.fire", "Fire Alarm");
        put("remote.police", "Police Alarm");
        put("remote.emergency", "Emergency Alarm");

        // motion sensor
        put("occupancy-sensor.state", "Motion Sensor");

        // tamper
        put("tamper-sensor.tamper-detected", "Tamper");

        // lock
        put("lock.state", "Lock");

        // door-lock has no entry in DeviceTypeNames, so getTypeName returns door-lock unchanged.
        put("door-lock.lock", "Lock");

        // freeze
        put("freeze-sensor.state", "Freeze Sensor");

        // water
        put("water-sensor.state", "Water Sensor");

        // smoke
        put("smoke-alarm.state", "Smoke Detector");

        // heat rise
        put("heat-alarm.state", "Heat Rise Detector");

        // CO
        put("co-alarm.state", "Carbon Monoxide Detector");

        // shock
        put("shock-sensor.state", "Shock Sensor");

        // temperature-sensor
        put("temperature-sensor.state", "Temperature Sensor");

        // glass break
        put("glassbreak-sensor.state", "Glass Break Detector");

        // thermostat
        put("thermostat.heat-setpoint", "Thermostat Heat Setpoint");
        put("thermostat.cool-setpoint", "Thermostat Cool Setpoint");
        // This key names the thermometer type although it sits among the thermostat entries.
        put("thermometer.temperature", "Temperature");
        put("thermostat.system-mode", "Thermostat Heat/Cool Mode");
        put("thermostat.fan-mode", "Thermostat Fan Mode");
        put("thermostat.system-status", "Thermostat System Status");

        // camera
        put("camera.snapshot", "");
        // Stored as empty text, so the camera snapshot and video-clip labels come back as ""
        // rather than the joined key.
        put("camera.video-clip", "");

        // dim
        put("light-dimmer.level", "Brightness");

        // security panel
        put("security-panel.arm-state", "Arm Mode");

        // pressure
        put("pressure-sensor.state", "Pressure Sensor");

        // gas
        put("gas-alarm.state", "Gas Detector");

        // other
        put("other-alarm.state", "Other Sensor");

        // security-group
        put("security-group.group", "Security Group");

        // trouble
        put("trouble-sensor.trouble-detected", "Trouble");
        
        // ac power
        put("ac-power.state", "AC Power");

        // wattmeter
        put("wattmeter.level", "Watts");
    }
}
