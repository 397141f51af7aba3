package com.elnotra.ui.rest.nga.util;

/**
 * Converts a configuration text into the type of its default value.
 */
public class ValueConverter {

    /**
     * Parses value as the type of defValue (String, Integer, Long, Boolean, Double); gives defValue
     * when value is null or does not parse.
     */
    @SuppressWarnings("unchecked")
    public static <T> T getValue(String value, T defValue) {
        if (value == null || defValue == null) {
            return value == null ? defValue : (T) value;
        }
        String text = value.trim();
        try {
            if (defValue instanceof Integer) {
                return (T) Integer.valueOf(text);
            } else if (defValue instanceof Long) {
                return (T) Long.valueOf(text);
            } else if (defValue instanceof Boolean) {
                if ("true".equalsIgnoreCase(text) || "false".equalsIgnoreCase(text)) {
                    return (T) Boolean.valueOf(text);
                }
                return defValue;
            } else if (defValue instanceof Double) {
                return (T) Double.valueOf(text);
            }
            return (T) value;
        } catch (NumberFormatException e) {
            return defValue;
        }
    }
}
