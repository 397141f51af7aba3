package com.elnotra.ui.rest.nga.resources.decorators;

/**
 * device/state values: on/true/1 give "on", off/false/0 give "off", anything else "none".
 */
public class DeviceStateEventTypeDecorator implements EventTypeDecorator {
    @Override
    public String transform(String value) {
        String v = value == null ? "" : value.toLowerCase();
        if (v.equals("on") || v.equals("true") || v.equals("1")) {
            return "on";
        } else if (v.equals("off") || v.equals("false") || v.equals("0")) {
            return "off";
        }
        return "none";
    }
}
