/*
 * Maps each constant to a lowercase wire string; value() gives that string and fromValue() turns
 * it back into the constant.
 */
package com.elnotra.ui.rest.nga.data.v501;

public enum AccountSource {

    INTERNAL("internal"),
    EXTERNAL("external");
    private final String wireValue;

    private AccountSource(String v) {
        wireValue = v;
    }

    public String value() {
        return wireValue;
    }

    /**
     * Case-sensitive scan: "external" gives EXTERNAL, "External" throws.
     */
    public static AccountSource fromValue(String v) {
        for (AccountSource permissionKey : AccountSource.values()) {
            if (permissionKey.wireValue.equals(v)) {
                return permissionKey;
            }
        }
        throw new IllegalArgumentException(v);
    }

}
