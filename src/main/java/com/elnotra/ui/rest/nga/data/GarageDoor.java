/*
 * Group of GarageDoorItem entries. getItems creates the list on its first call, and callers add to
 * that list because there is no setter.
 */
package com.elnotra.ui.rest.nga.data;

import java.util.ArrayList;
import java.util.List;

public class GarageDoor extends GroupObject {

    protected List<GarageDoorItem> items;

    public List<GarageDoorItem> getItems() {
        if (items == null) {
            items = new ArrayList<GarageDoorItem>();
        }
        return this.items;
    }

}
