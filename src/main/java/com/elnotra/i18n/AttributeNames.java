/*
 * Maps internal attribute keys to the display names that DisplayNames.getAttributeName returns.
 * When a key has no entry, the key itself is returned: low-battery shows as Low Battery, and an
 * unknown key comes back unchanged.
 */
package com.elnotra.i18n;

import java.util.HashMap;

/**
 * Public attribute names
 */
final class AttributeNames extends HashMap<String, String> {

    /**
     * Filled once per instance; DisplayNames keeps a single static instance.
     */
    AttributeNames() {
        put("state", "State");
        put("command", "Command");
        put("status", "Status");
        put("lamp", "Lamp");
        put("fire", "Fire Alarm");
        put("police", "Police Alarm");
        put("emergency", "Emergency Alarm");
        put("tamper-detected", "Tamper");
        put("low-battery", "Low Battery");
        put("heat-setpoint", "Heat Setpoint");
        put("cool-setpoint", "Cool Setpoint");
        put("system-mode", "Mode");
        put("fan-mode", "Fan Mode");
        put("system-status", "System Status");
        put("temperature", "Temperature");

        put("snapshot", "Picture");
        put("video-clip", "Video Clip");
        put("st-port", "Shoulder Tap Port");
        put("last-update", "Last Update Sequence No.");
        put("update-interval", "Update Interval");
        put("uptime", "Uptime");
        put("sw-version", "Software Version");
        put("hw-version", "Hardware Version");
        put("lan-ip-addr", "LAN IP Address");
        put("wan-ip-addr", "WAN IP Address");
        put("mac-addr", "MAC Address");
        // This second put for st-port replaces the earlier value, so lookups return Shoulder-Tap
        // Port, with the hyphen.
        put("st-port", "Shoulder-Tap Port");
        put("st-phone-no", "Shoulder Tap Phone No.");

        put("video", "Video Tag");

        put("level", "Level");
        put("star", "Star");
        put("lock", "Lock");
        put("arm-state", "Arm Mode");
        // alarm-status and system-status both display as System Status.
        put("alarm-status", "System Status");
        put("breached-zones", "Breach");
        put("bypassed-zones", "Bypass");
        put("group", "Group");
        put("trouble-detected", "Trouble");
    }
}
