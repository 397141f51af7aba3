package com.elnotra.ui.rest.nga.data;

import java.util.ArrayList;
import java.util.List;

/**
 * Reflects the current state of the Security module.
 */
public class SecurityState {

    protected String label;
    /**
     * These are boxed types, so null means unset. Unboxing a null autoRunItem, busy or disabled
     * throws NullPointerException.
     */
    protected Integer autoRunItem;
    protected String noEntryDelay;
    protected String silentExit;
    /**
     * No setter exists for this list, so callers fill it through the list that getProtestList
     * returns.
     */
    protected List<String> protestList;
    protected Boolean busy;
    protected Boolean disabled;

    /**
     * autoRunItem
     */
    public Integer getAutoRunItem() {
        return autoRunItem;
    }


    /**
     * label
     */
    public String getLabel() {
        return label;
    }


    /**
     * noEntryDelay
     */
    public String getNoEntryDelay() {
        return noEntryDelay;
    }


    /**
     * protestList
     */
    public List<String> getProtestList() {
        // The list is created on the first read, so the getter never returns null. An unset list
        // reads as empty, and later reads return the same instance, so additions persist.
        if (protestList == null) {
            protestList = new ArrayList<String>();
        }
        return this.protestList;
    }


    /**
     * silentExit
     */
    public String getSilentExit() {
        return silentExit;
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
     * Sets the value of the autoRunItem property.
     */
    public void setAutoRunItem(Integer value) {
        this.autoRunItem = value;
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
     * Sets the value of the noEntryDelay property.
     */
    public void setNoEntryDelay(String value) {
        this.noEntryDelay = value;
    }

    /**
     * Sets the value of the silentExit property.
     */
    public void setSilentExit(String value) {
        this.silentExit = value;
    }

}
