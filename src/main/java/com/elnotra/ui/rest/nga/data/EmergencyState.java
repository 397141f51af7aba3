/*
 * A label plus two nullable Boolean flags, disabled and busy. The is-getters return the wrappers,
 * so a caller that unboxes them must handle null when a flag was never set.
 */
package com.elnotra.ui.rest.nga.data;

public class EmergencyState {

    protected String label;
    protected Boolean disabled;
    protected Boolean busy;

    public String getLabel() {
        return label;
    }

    public Boolean isBusy() {
        return busy;
    }

    public Boolean isDisabled() {
        return disabled;
    }

    public void setBusy(Boolean value) {
        this.busy = value;
    }

    public void setDisabled(Boolean value) {
        this.disabled = value;
    }

    public void setLabel(String value) {
        this.label = value;
    }

}
