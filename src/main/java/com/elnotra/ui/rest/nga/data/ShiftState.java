package com.elnotra.ui.rest.nga.data;

/**
 * Information about Shift properties
 */
public class ShiftState {

    /**
     * busy and disabled are boxed, so null means unset. Unboxing a null one throws
     * NullPointerException.
     */
    protected Boolean disabled;
    /**
     * This is the plain string form of the pending mode. The command that changes it offers
     * CommandSelectOptions instead.
     */
    protected String pendingShiftMode;
    protected Boolean busy;
    protected String label;

    /**
     * label
     */
    public String getLabel() {
        return label;
    }

    /**
     * pendingShiftMode
     */
    public String getPendingShiftMode() {
        return pendingShiftMode;
    }

    /**
     * Gets the value of the busy property.
     */
    public Boolean isBusy() {
        return busy;
    }

    /**
     * Gets the value of the disabled property.
     */
    public Boolean isDisabled() {
        return disabled;
    }

    /**
     * Sets the value of the busy property.
     */
    public void setBusy(Boolean value) {
        this.busy = value;
    }

    /**
     * Sets the value of the disabled property.
     */
    public void setDisabled(Boolean value) {
        this.disabled = value;
    }

    /**
     * Sets the value of the label property.
     */
    public void setLabel(String value) {
        this.label = value;
    }

    /**
     * Sets the value of the pendingShiftMode property.
     */
    public void setPendingShiftMode(String value) {
        this.pendingShiftMode = value;
    }

}
