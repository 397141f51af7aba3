/*
 * Describes a sensor whose open state comes from the instance point named by its media type
 * "sensor/doorWindow". It is never tripped; open or closed is reported through isOpen and the
 * localized open and closed texts.
 */
package com.elnotra.ui.rest.nga.sensor;

import com.elnotra.ui.rest.nga.data.ItemList$Item;
import com.elnotra.i18n.Localizer;
import com.elnotra.ui.rest.nga.data.ItemList;
import com.elnotra.ui.rest.nga.data.v501.Instance;
import com.elnotra.ui.rest.nga.util.Utilities;

public class DoorWindowSensor extends SensorBasedOnItemAndInstance {

    public DoorWindowSensor(ItemList$Item item, Instance instance) {
        super(item, instance);
    }

    /**
     * The flags are not read, so this sensor passes every filter.
     */
    @Override
    public boolean isInteresting(boolean showBypassedSensors,
                                 boolean showAlarmedSensors,
                                 boolean showIntrusionSensors,
                                 boolean showFireSensors,
                                 boolean showEmergencySensors,
                                 boolean showAwolSensors,
                                 boolean showTamperSensors,
                                 boolean showLowBatterySensors,
                                 boolean showTroubleSensors,
                                 boolean showOpenCloseSensors) {

        //These are always interesting
        return true;
    }

    /**
     * Open when containsIgnoreCase matches the point value against "1" or "open"; for example "1"
     * means open and "0" closed.
     */
    @Override
    public boolean isOpen() {
        return containsIgnoreCase(new String[]{"1", "open"},
                Utilities.getPointValue(getInstance(), getStatusMediaType()));
    }

    /**
     * Open state is reported only through isOpen, never as a trip.
     */
    @Override
    public boolean isTripped() {
        return false;
    }

    @Override
    public String getStatusMediaType() {
        return "sensor/doorWindow";
    }

    @Override
    public String getNotTriggeredValue(Localizer localizer) {
        return localizer.getText(Sensor.CLOSED_STATE_KEY);
    }

    /**
     * The triggered text here is the open string, matching what isOpen reports.
     */
    @Override
    public String getTriggeredValue(Localizer localizer) {
        return localizer.getText(Sensor.OPEN_STATE_KEY);
    }
}
