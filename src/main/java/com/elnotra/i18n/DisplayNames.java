/*
 * Turns internal type, attribute, category and change codes into display text. Every lookup reads
 * static tables, so all instances answer alike. A type or attribute key with no entry falls back
 * to the key itself or to the joined type.attribute key.
 */
package com.elnotra.i18n;

import java.util.HashMap;

/**
 * Mapping of internal type and attribute names to public UI
 * representation.
 */
public class DisplayNames {

    private static final HashMap<String, String> typeNames = new DeviceTypeNames();
    private static final HashMap<String, String> attributeNames = new AttributeNames();
    private static final HashMap<String, String> qualifiedNames = new QualifiedAttributeNames();
    private static final HashMap<String, String> qualifiedLabels = new QualifiedAttributeLabels();
    private static String[] categoryNames = {
        "None",
        "Device",
        "Automation",
        "Schedule",
        "Alert",
        "Notify List",
        "Action",
        "Gateway Preference",
        "Site Preference"
    };
    public static String[] changeTypes = {
        "none",
        "added",
        "deleted",
        "modified",
        "renamed",
        "replaced",
    };

    protected DisplayNames() {

    }

    /**
     * Codes at or past the end of the array map to an empty string: getCategoryName(9) gives "".
     */
    public String getCategoryName(int category) {
        return category < categoryNames.length ? categoryNames[category] : "";
    }

    public String getTypeName(String type) {
        String result = typeNames.get(type);
        return result != null ? result : type; // default is to keep it the same
    }

    /**
     * Reads QualifiedAttributeLabels and falls back to the joined key: thermostat with fan-mode
     * gives Thermostat Fan Mode, and ip-config with port gives ip-config.port.
     */
    public String getQualifiedName(String type, String attribute) {
        String result;
        String qualified = type + "." + attribute;
        result = qualifiedLabels.get(qualified);
        if (result == null) {
            result = qualified;
        }
        return result;
    }

    public String getChangeName(int change) {
        return change < changeTypes.length ? changeTypes[change] : "";
    }

    public String getAttributeName(String attribute) {
        String result = attributeNames.get(attribute);
        return result != null ? result : attribute;
    }

    /**
     * Reads QualifiedAttributeNames instead and falls back to the bare attribute. An entry stored
     * as empty text, such as camera.snapshot, yields "" rather than the fallback.
     */
    public String getAttributeLabel(String type, String attribute) {
        String result;
        String qualified = type + "." + attribute;
        result = qualifiedNames.get(qualified);
        if (result == null) {
            result = attribute;
        }
        return result;
    }
}
