/*
 * Group of DoorLockItem entries. getItems creates the list on its first call and returns that same
 * list afterwards, and there is no setter.
 */
package com.elnotra.ui.rest.nga.data;

import java.util.ArrayList;
import java.util.List;

public class DoorLock extends GroupObject {

    protected List<DoorLockItem> items;

    public List<DoorLockItem> getItems() {
        if (items == null) {
            items = new ArrayList<DoorLockItem>();
        }
        return this.items;
    }

}
