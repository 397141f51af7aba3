/*
 * Resource holding ZoneEntry items plus a separately stored count.
 */
package com.elnotra.model;

import java.util.ArrayList;
import java.util.List;

public class EntryList extends BaseResource {
    protected int count;
    protected List<ZoneEntry> entries;

    /**
     * Created on first call and returned live; count does not track its size.
     */
    public List<ZoneEntry> getEntries() {
        if (this.entries == null) {
            this.entries = new ArrayList();
        }
        return this.entries;
    }

    public void setCount(int i) {
        this.count = i;
    }

    public int getCount() {
        return this.count;
    }
}
