package com.elnotra.ui.rest.nga.data;

import java.util.ArrayList;
import java.util.List;

/**
 * The item list is created on first read, so getItems never returns null. An object with no items
 * yields an empty list.
 */
public class Camera extends GroupObject {

    protected List<CameraItem> items;

    /**
     * Gets the value of the items property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside this object.
     * This is why there is not a <CODE>set</CODE> method for the items property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getItems().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link CameraItem }
     * 
     * 
     */
    public List<CameraItem> getItems() {
        // Lazy creation keeps null from reaching callers who add items through the getter.
        if (items == null) {
            items = new ArrayList<CameraItem>();
        }
        return this.items;
    }
}
