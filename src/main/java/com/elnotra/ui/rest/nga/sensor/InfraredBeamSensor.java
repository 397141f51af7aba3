/*
 * Describes a sensor whose tripped state comes from the instance point named "sensor/irBeam", its
 * media type, and is labelled with the localized tripped or okay text.
 */
package com.elnotra.ui.rest.nga.sensor;

import com.elnotra.ui.rest.nga.data.ItemList$Item;
import com.elnotra.i18n.Localizer;
import com.elnotra.ui.rest.nga.data.ItemList;
import com.elnotra.ui.rest.nga.data.v501.Instance;
import com.elnotra.ui.rest.nga.util.Utilities;

public class InfraredBeamSensor extends SensorBasedOnItemAndInstance {

    public InfraredBeamSensor(ItemList$Item item, Instance instance) {
        super(item, instance);
    }

    /**
     * No flag affects the result, so the sensor survives every filter.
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
     * The point read by isTripped is keyed by this same string.
     */
    @Override
    public String getStatusMediaType() {
        return "sensor/irBeam";
    }

    @Override
    public String getNotTriggeredValue(Localizer localizer) {
        return localizer.getText(Sensor.OKAY_STATE_KEY);
    }

    @Override
    public String getTriggeredValue(Localizer localizer) {
        return localizer.getText(Sensor.TRIPPED_STATE_KEY);
    }

    /**
     * containsIgnoreCase tests the point value against "1" and "alarm"; for example "1" trips and
     * "0" stays okay.
     */
    @Override
    public boolean isTripped() {
        return containsIgnoreCase(new String[]{"1", "alarm"},
                Utilities.getPointValue(getInstance(), getStatusMediaType()));
    }
}
