/*
 * Orders items by their numeric sort value first. On a tie, items whose status is ok, online or
 * searching come before the others, and names decide the rest.
 */
package com.elnotra.ui.rest.nga.resources;

import com.elnotra.ui.rest.nga.data.ItemList$Item;

import java.util.Comparator;

class ClientResource$3 implements Comparator<ItemList$Item> {
    final ClientResource resource;

    ClientResource$3(ClientResource resource) {
        this.resource = resource;
    }

    @Override
    public int compare(ItemList$Item i, ItemList$Item j) {
        try {
            // Both sort strings are compared as floats, so "2" against "10" gives -1, where a
            // string compare would give a positive result.
            int s = Float.valueOf(i.getSort()).compareTo(Float.valueOf(j.getSort()));
            if (s != 0) {
                return s;
            }
        } catch (Exception e) {
            // missing or non-numeric sort value: fall back to status and name
        }
        boolean iOK = false;
        boolean jOK = false;
        if (i.getStatus() != null && i.getStatus().matches("(ok|online|searching)")) {
            iOK = true;
        }
        if (j.getStatus() != null && j.getStatus().matches("(ok|online|searching)")) {
            jOK = true;
        }
        if (iOK != jOK) {
            return iOK ? -1 : 1;
        } else {
            // Reached when the sort values tie or fail to parse and both items, or neither, have a
            // matching status.
            return i.getName().compareTo(j.getName());
        }
    }
}
