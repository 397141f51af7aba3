/*
 * Enum of contact methods, each tied to a capitalised label used as its string form.
 */
package com.elnotra.model;

public enum ContactMethod {
    VERIFY("Verify"),
    NOTIFY("Notify");
    
    private final String label;

    private ContactMethod(String str) {
        this.label = str;
    }

    /**
     * Linear, case-sensitive search: "Verify" gives VERIFY, while "verify" or a null argument ends
     * in IllegalArgumentException.
     */
    public static ContactMethod fromValue(String str) {
        ContactMethod[] values = values();
        int length = values.length;
        int i = 0;
        while (i < length) {
            ContactMethod contactMethod = values[i];
            if (!contactMethod.label.equals(str)) {
                i++;
            } else {
                return contactMethod;
            }
        }
        throw new IllegalArgumentException(str);
    }

    /**
     * Returns the same string as value().
     */
    public String getLabel() {
        return this.label;
    }

    /** The wire string, written by the binder and read back by fromValue. */
    public String value() {
        return label;
    }
}
