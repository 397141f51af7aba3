/*
 * Maps type.attribute keys to the short labels that DisplayNames.getAttributeLabel returns, with
 * the bare attribute as fallback. Where the device name already says what the value is, the entry
 * is empty text: getAttributeLabel("water-sensor", "state") returns "", while battery-level.state
 * gives Battery.
 */
package com.elnotra.i18n;

import java.util.HashMap;

/**
 * Public names of qualified attributes
 */
final class QualifiedAttributeNames extends HashMap<String, String> {

    QualifiedAttributeNames() {

        // door-window
        put("door-window-switch.state", "");

        // battery
        put("battery-level.state", "Battery");

        // panic-button
        put("panic-button.state", "");

        // remote
        put("remote.command", "Command");
        put("remote.status", "Status");
        put("remote.lamp", "Lamp");
        // remote.star exists only in this table, so getQualifiedName falls back to remote.star for
        // it.
        put("remote.star", "Star Button");
        put("remote.fire", "Fire Alarm");
        put("remote.police", "Police Alarm");
        put("remote.emergency", "Emergency Alarm");

        // motion sensor
        put("occupancy-sensor.state", "");

        // tamper
        put("tamper-sensor.tamper-detected", "Tamper");

        // lock
        put("lock.state", "Lock");
        
        // door lock
        put("door-lock.lock", "");

        // freeze
        put("freeze-sensor.state", "");

        // water
        put("water-sensor.state", "");

        // smoke
        put("smoke-alarm.state", "");

        // heat rise
        put("heat-alarm.state", "");

        // CO
        put("co-alarm.state", "");

        // glass break
        put("glassbreak-sensor.state", "");

        // shock
        put("shock-sensor.state", "");

        // pressure
        put("pressure-sensor.state", "");

        // gas
        put("gas-alarm.state", "");

        // other
        put("other-alarm.state", "");

        // security-group
        put("security-group.group", "Security Group");

        // trouble
        put("trouble-sensor.trouble-detected", "Trouble");

        // temperature-sensor
        put("temperature-sensor.state", "");

        // thermostat
        put("thermostat.heat-setpoint", "Heat Setpoint");
        // These thermostat labels drop the Thermostat prefix that QualifiedAttributeLabels adds,
        // as in Heat Setpoint versus Thermostat Heat Setpoint.
        put("thermostat.cool-setpoint", "Cool Setpoint");
        put("thermometer.temperature", "Temperature");
        put("thermostat.system-mode", "Heat/Cool Mode");
        put("thermostat.fan-mode", "Fan Mode");
        put("thermostat.system-status", "System Status");

        // camera
        put("camera.snapshot", "");
        // Empty, like the matching label entries, so both lookups give "" for camera attributes.
        put("camera.video-clip", "");

        // dim
        put("light-dimmer.level", "Light Level");

        // system mode
        put("config.mode", "System Mode");

        // config
        put("wifi-config.key", "Security Mode and WEP Key");
        // The wifi-config and ip-config keys have no QualifiedAttributeLabels counterpart, so
        // getAttributeLabel("ip-config", "port") gives IP Port while getQualifiedName gives
        // ip-config.port.
        put("wifi-config.ssid", "SSID");
        put("ip-config.address", "IP Address");
        put("ip-config.port", "IP Port");
        put("ip-config.user", "Username");
        put("ip-config.password", "Password");
        put("ip-config.port-forwarding-enabled", "Enable Live Video");
        put("ip-config.port-forwarded", "Router Port Forwarded for Live Video");

        // security panel
        put("security-panel.arm-state", "Arm Mode");
        // Of the security-panel keys, only arm-state also has a qualified label; the other three
        // fall back to the joined key in getQualifiedName.
        put("security-panel.alarm-status", "System Status");
        put("security-panel.breached-zones", "Breach");
        put("security-panel.bypassed-zones", "Bypass");

        // ac power
        put("ac-power.state", "AC Power");
        
        // binary output
        put("binary-output.state", "Load Controller");

        // wattmeter
        put("wattmeter.level", "Watts");

    }
}
