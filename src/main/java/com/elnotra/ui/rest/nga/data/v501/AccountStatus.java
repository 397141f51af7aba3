/*
 * Pairs each status with its lowercase wire string, read by value(); fromValue() reverses the
 * mapping by comparing against every constant in declaration order.
 */
package com.elnotra.ui.rest.nga.data.v501;

public enum AccountStatus {

    NEW("new"),
    INSTALL("install"),
    ACTIVE("active"),
    SUSPENDED("suspended"),
    TERMINATED("terminated");
    private final String wireValue;

    private AccountStatus(String v) {
        wireValue = v;
    }

    public String value() {
        return wireValue;
    }

    /**
     * Null or unmatched input, such as "Active", throws IllegalArgumentException.
     */
    public static AccountStatus fromValue(String v) {
        for (AccountStatus permissionKey : AccountStatus.values()) {
            if (permissionKey.wireValue.equals(v)) {
                return permissionKey;
            }
        }
        throw new IllegalArgumentException(v);
    }

}
