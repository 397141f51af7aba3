/*
 * Resource wrapping Item2 entries.
 */
package com.elnotra.model;

import java.util.ArrayList;
import java.util.List;

public class ItemList2 extends BaseResource {
    protected List<Item2> items;

    /**
     * Never null. With no setter, fill it through this live list.
     */
    public List<Item2> getItems() {
        if (this.items == null) {
            this.items = new ArrayList();
        }
        return this.items;
    }
}
