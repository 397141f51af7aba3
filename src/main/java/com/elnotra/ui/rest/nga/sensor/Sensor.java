/*
 * Declares the sensor contract: state predicates, identity, sort order, icon and status text that
 * depend on caller show flags, bypass control and alarm delay lookup. The string constants are
 * Localizer keys that the sensor classes here pass to getText in getTriggeredValue and
 * getNotTriggeredValue.
 */
package com.elnotra.ui.rest.nga.sensor;

import com.elnotra.i18n.Localizer;
import com.elnotra.ui.rest.nga.data.v501.Function;
import com.elnotra.ui.rest.nga.data.v501.Instance;
import com.elnotra.ui.rest.nga.prefs.Preferences;

public interface Sensor {
    /**
     * Keys come in pairs: door/window sensors use CLOSED and OPEN, motion sensors NO_MOTION and
     * MOTION, and the point-reading alarm sensors OKAY and TRIPPED.
     */
    static final String CLOSED_STATE_KEY  = "STR.SENSOR.STATE.CLOSED";
    static final String OPEN_STATE_KEY    = "STR.SENSOR.STATE.OPEN";
    static final String MOTION_STATE_KEY  = "STR.SENSOR.STATE.MOTION";
    static final String NO_MOTION_STATE_KEY   = "STR.SENSOR.STATE.NO_MOTION";
    static final String TRIPPED_STATE_KEY = "STR.SENSOR.STATE.TRIPPED";
    static final String OKAY_STATE_KEY    = "STR.SENSOR.STATE.OKAY";

    public String getStatusText(Localizer localizer);

    public String getSensorState(boolean showMotionTypeAsMotion, Localizer localizer);

    /**
     * Door/window, motion and all button sensors here return false; the other sensors here derive
     * it from their point value.
     */
    public boolean isTripped();

    /**
     * Among the sensor classes here only the door/window sensor overrides this, testing its point
     * for "1" or "open".
     */
    public boolean isOpen();

    /**
     * Among the sensor classes here only the motion sensor overrides this, testing its point for
     * "1" or "motion".
     */
    public boolean isMotion();

    public boolean isLowBattery();

    public boolean isTamper();

    public boolean isTrouble();

    public boolean isAwol();

    public boolean isAlarm();

    public boolean isMasked();

    public boolean isBypassed();

    public boolean isUnknown();

    public boolean isInstalling();

    public String getZone();

    public int getSortOrder();

    public int getSortOrder(boolean showBypassedSensors,
                            boolean showAlarmedSensors,
                            boolean showIntrusionSensors,
                            boolean showFireSensors,
                            boolean showEmergencySensors,
                            boolean showLowBatterySensors,
                            boolean showAwolSensors,
                            boolean showTamperSensors,
                            boolean showTroubleSensors,
                            boolean showOpenCloseSensors,
                            boolean showMotionInIcon);

    public String getId();

    public String getName();

    public String getDevId();

    public String getIcon();

    public String getIcon(boolean showBypassedSensors,
                          boolean showAlarmedSensors,
                          boolean showIntrusionSensors,
                          boolean showFireSensors,
                          boolean showEmergencySensors,
                          boolean showLowBatterySensors,
                          boolean showAwolSensors,
                          boolean showTamperSensors,
                          boolean showTroubleSensors,
                          boolean showMotionInIcon);

    /**
     * The remote button sensor compares this, ignoring case, to choose its delay key.
     */
    public String getGroupNumber();

    public String getStatusText(boolean showBypassedSensors,
                                boolean showAlarmedSensors,
                                boolean showIntrusionSensors,
                                boolean showFireSensors,
                                boolean showEmergencySensors,
                                boolean showLowBatterySensors,
                                boolean showAwolSensors,
                                boolean showTamperSensors,
                                boolean showTroubleSensors,
                                boolean showMotionInIcon,
                                Localizer localizer);

    public Instance getInstance();

    public boolean isInteresting();

    /**
     * Flags bind by position; the sensor classes here name the sixth and seventh parameters AWOL
     * then low battery, but they ignore every flag and return true.
     */
    public boolean isInteresting(boolean showBypassedSensors,
                                 boolean showAlarmedSensors,
                                 boolean showIntrusionSensors,
                                 boolean showFireSensors,
                                 boolean showEmergencySensors,
                                 boolean showLowBatterySensors,
                                 boolean showAwolSensors,
                                 boolean showTamperSensors,
                                 boolean showTroubleSensors,
                                 boolean showMotionInIcon);

    public String getNotTriggeredValue(Localizer localizer);

    /**
     * Sensors that read a point pass this value to Utilities.getPointValue, so it selects which
     * point of the instance is read.
     */
    public String getStatusMediaType();

    public String getTriggeredValue(Localizer localizer);

    public void setUserPreference(Preferences prefs);

    public void updateBypassPoint(String value);

    public Function getBypassFunction(String value);

    /**
     * The button sensors resolve this through the keyed overload; the remote button returns zero
     * when its group number matches neither known value.
     */
    public long getAlarmDelayTS();

    /**
     * The key is a path such as "service/alert/delay/panic" or "service/alert/delay/holdup", as
     * the button sensors pass it.
     */
    public long getAlarmDelayTS(String key);
}
