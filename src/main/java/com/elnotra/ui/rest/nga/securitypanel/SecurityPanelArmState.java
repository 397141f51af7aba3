package com.elnotra.ui.rest.nga.securitypanel;

/**
 * The arm states a security panel can be in; SecurityPanel maps each to its panel/arm tokens.
 */
public enum SecurityPanelArmState {
    SUBDISARMED, DISARMED, STAY, NIGHT_STAY, AWAY, DISARMED_WITH_ALARM, MOTIONS
}
