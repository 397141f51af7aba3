/*
 * Enum of subscription states, each paired with a lowercase string form.
 */
package com.elnotra.model;

public enum SubscriptionStatus {
    NEW("new"),
    INSTALL("install"),
    ACTIVE("active"),
    SUSPENDED("suspended"),
    TERMINATED("terminated");
    
    /**
     * fromValue matches this string exactly.
     */
    private final String value;

    private SubscriptionStatus(String str) {
        this.value = str;
    }

    /**
     * Case-sensitive search over all five constants: "active" gives ACTIVE, while "Active" or null
     * throws IllegalArgumentException.
     */
    public static SubscriptionStatus fromValue(String str) {
        SubscriptionStatus[] values = values();
        int i = 0;
        int length = values.length;
        while (i < length) {
            SubscriptionStatus subscriptionStatus = values[i];
            if (!subscriptionStatus.value.equals(str)) {
                i++;
            } else {
                return subscriptionStatus;
            }
        }
        throw new IllegalArgumentException(str);
    }

    /**
     * Returns the same string as value().
     */
    public String getValue() {
        return this.value;
    }

    /** The wire string, written by the binder and read back by fromValue. */
    public String value() {
        return value;
    }
}
