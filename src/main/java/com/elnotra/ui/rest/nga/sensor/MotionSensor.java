/*
 * Describes a sensor that reports motion rather than a trip: isTripped is always false, while
 * isMotion reads the instance point named by the media type "sensor/motion". Its texts are the
 * localized motion and no-motion strings.
 */
package com.elnotra.ui.rest.nga.sensor;

import com.elnotra.ui.rest.nga.data.ItemList$Item;
import com.elnotra.i18n.Localizer;
import com.elnotra.ui.rest.nga.data.ItemList;
import com.elnotra.ui.rest.nga.data.v501.Instance;
import com.elnotra.ui.rest.nga.util.Utilities;

public class MotionSensor extends SensorBasedOnItemAndInstance{

    public MotionSensor(ItemList$Item item, Instance instance) {
        super(item, instance);
    }

    /**
     * The flags go unused, so this sensor passes every filter.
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

    @Override
    public String getStatusMediaType() {
        return "sensor/motion";
    }

    @Override
    public String getNotTriggeredValue(Localizer localizer) {
        return localizer.getText(Sensor.NO_MOTION_STATE_KEY);
    }

    @Override
    public String getTriggeredValue(Localizer localizer) {
        return localizer.getText(Sensor.MOTION_STATE_KEY);
    }

    /**
     * Motion is surfaced only through isMotion, so this sensor never counts as tripped.
     */
    @Override
    public boolean isTripped() {
        return false;
    }

    /**
     * Motion when containsIgnoreCase matches the point value against "1" or "motion"; for example
     * "motion" gives true and "0" false.
     */
    @Override
    public boolean isMotion() {
        return containsIgnoreCase(new String[]{"1","motion"},
                Utilities.getPointValue(getInstance(), getStatusMediaType()));
    }
}
