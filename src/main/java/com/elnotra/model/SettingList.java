/*
 * Enabled flag plus a list of PersonName entries; it does not extend BaseResource.
 */
package com.elnotra.model;

import java.util.ArrayList;
import java.util.List;

public class SettingList {
    /**
     * Boolean wrapper, so getEnabled returns null until set.
     */
    protected Boolean enabled;
    protected List<PersonName> items;

    /**
     * Created on first call and never null.
     */
    public List<PersonName> getItems() {
        if (this.items == null) {
            this.items = new ArrayList();
        }
        return this.items;
    }

    public void setEnabled(Boolean bool) {
        this.enabled = bool;
    }

    public Boolean getEnabled() {
        return this.enabled;
    }
}
