package com.elnotra.ui.rest.nga.resources.decorators;

/**
 * thermostat/systemStatus values: heating and cooling give "heat" and "cool", an idle or off
 * system "off", anything else "none".
 */
public class ThermostatEventTypeDecorator implements EventTypeDecorator {
    @Override
    public String transform(String value) {
        String v = value == null ? "" : value.toLowerCase();
        if (v.startsWith("heat")) {
            return "heat";
        } else if (v.startsWith("cool")) {
            return "cool";
        } else if (v.equals("off") || v.equals("idle")) {
            return "off";
        }
        return "none";
    }
}
