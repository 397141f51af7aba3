/*
 * Wraps a list of CustomField entries that is created on first access and changed in place through
 * the getter.
 */
package com.elnotra.model;

import java.util.ArrayList;
import java.util.List;

public class CustomFieldList {

    protected List<CustomField> customFields;

    public List<CustomField> getCustomFields() {
        if (customFields == null) {
            customFields = new ArrayList<>();
        }
        return this.customFields;
    }
}
