/*
 * Keeps Setting entries in a list created on first access, alongside an int version that is 0
 * until set and never raised automatically.
 */
package com.elnotra.model;

import java.util.ArrayList;
import java.util.List;

public class SettingList2 extends BaseResource {

    protected List<Setting> settings;
    protected int version;

    public List<Setting> getSettings() {
        if (settings == null) {
            settings = new ArrayList<>();
        }
        return this.settings;
    }
    public void setVersion(int version) { this.version = version; }

    public int getVersion() {
        return version;
    }
}
