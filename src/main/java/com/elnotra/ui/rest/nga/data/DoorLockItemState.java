/*
 * Adds isLocked to the shared item state, stored as a String rather than a Boolean.
 */
package com.elnotra.ui.rest.nga.data;

public class DoorLockItemState extends GroupObjectItemState {

    protected String isLocked;

    public String getIsLocked() {
        return isLocked;
    }

    public void setIsLocked(String value) {
        this.isLocked = value;
    }

}
