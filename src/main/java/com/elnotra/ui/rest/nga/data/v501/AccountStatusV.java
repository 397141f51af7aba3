/*
 * Holds constants whose wire strings are the camelCase form of each constant name, for example
 * READY_FOR_ACTIVATION is sent as "readyForActivation"; value() and fromValue() convert in both
 * directions.
 */
package com.elnotra.ui.rest.nga.data.v501;

public enum AccountStatusV {

    NEW("new"),
    CREATED("created"),
    READY_FOR_ACTIVATION("readyForActivation"),
    ACTIVATION_A_STARTED("activationAStarted"),
    ACTIVATION_A_END("activationAEnd"),
    ACTIVATION_B_STARTED("activationBStarted"),
    ACTIVATION_B_USERNAME_SET("activationBUsernameSet"),
    ACTIVATION_B_ALERT_STARTED("activationBAlertStarted"),
    ACTIVATION_B_ALERT_END("activationBAlertEnd"),
    ACTIVATED("activated");
    private final String wireValue;

    private AccountStatusV(String v) {
        wireValue = v;
    }

    public String value() {
        return wireValue;
    }

    /**
     * Matching is exact, so "ready_for_activation" or "ReadyForActivation" throws
     * IllegalArgumentException instead of returning a constant.
     */
    public static AccountStatusV fromValue(String v) {
        for (AccountStatusV permissionKey : AccountStatusV.values()) {
            if (permissionKey.wireValue.equals(v)) {
                return permissionKey;
            }
        }
        throw new IllegalArgumentException(v);
    }

}
