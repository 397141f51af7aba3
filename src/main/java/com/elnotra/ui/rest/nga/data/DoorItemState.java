/*
 * Extends the shared item state with a nullable Boolean isOpen. Unboxing an unset value throws
 * NullPointerException.
 */
package com.elnotra.ui.rest.nga.data;

public class DoorItemState extends GroupObjectItemState {

    protected Boolean isOpen;

    public Boolean isIsOpen() {
        return isOpen;
    }

    public void setIsOpen(Boolean value) {
        this.isOpen = value;
    }

}
