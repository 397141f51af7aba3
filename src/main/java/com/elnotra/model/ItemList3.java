/*
 * Holds ContactEntry items with a count that is set on its own rather than derived from the list.
 */
package com.elnotra.model;

import java.util.ArrayList;
import java.util.List;

public class ItemList3  extends BaseResource {

    protected List<ContactEntry> items;
    protected int count;

    public List<ContactEntry> getItems() {
        if (items == null) {
            items = new ArrayList<>();
        }
        return this.items;
    }
    public void setCount(int count) { this.count = count; }

    public int getCount() {
        return count;
    }
}
