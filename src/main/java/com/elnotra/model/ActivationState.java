/*
 * Maps each activation step to its string form and converts both ways: getValue and value return a
 * constant's string, and fromValue turns a string back into its constant.
 */
package com.elnotra.model;

public enum ActivationState {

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
    private final String value;

    ActivationState(String v) {
        value = v;
    }

    public String getValue() {
        return value;
    }

    /**
     * Scans the constants in declaration order with an exact, case-sensitive match, so
     * fromValue("activated") gives ACTIVATED while "Activated" or null throws
     * IllegalArgumentException carrying the input.
     */
    public static ActivationState fromValue(String v) {
        for (ActivationState c: ActivationState.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

    /** The wire string, written by the binder and read back by fromValue. */
    public String value() {
        return value;
    }
}
