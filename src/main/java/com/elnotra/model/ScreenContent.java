/*
 * Enum of screen content choices whose string forms are capitalised words such as "LatestImage".
 */
package com.elnotra.model;

public enum ScreenContent {
    DEFAULT_TEXT("DefaultText"),
    CUSTOM_TEXT("CustomText"),
    LATEST_IMAGE("LatestImage"),
    LATEST_VIDEO("LatestVideo");
    
    /**
     * Set once in the constructor; fromValue compares against it exactly.
     */
    private final String value;

    private ScreenContent(String str) {
        this.value = str;
    }

    /**
     * Case-sensitive scan: "CustomText" gives CUSTOM_TEXT, while "customtext" or null throws
     * IllegalArgumentException.
     */
    public static ScreenContent fromValue(String str) {
        ScreenContent[] values = values();
        int i = 0;
        int length = values.length;
        while (i < length) {
            ScreenContent screenContent = values[i];
            if (!screenContent.value.equals(str)) {
                i++;
            } else {
                return screenContent;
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
