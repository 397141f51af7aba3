/*
 * Adds a custom field list and a boxed favorite flag to ContactDetails; favorite stays null, not
 * false, until set.
 */
package com.elnotra.model;

public class ExtraInfo {

    protected CustomFieldList customFields;
    protected Boolean favorite;

    public CustomFieldList getCustomFields() { return customFields; }
    public void setFavorite(Boolean favorite) { this.favorite = favorite; }
    public void setCustomFields(CustomFieldList customFields) { this.customFields = customFields; }

    public Boolean getFavorite() {
        return favorite;
    }
}
