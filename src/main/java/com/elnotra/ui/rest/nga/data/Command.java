package com.elnotra.ui.rest.nga.data;

/**
 * Base command description. The Boolean and Integer fields stay null until set, so the is...
 * getters may return null. Unboxing them without a check throws NullPointerException.
 */
public class Command {

    protected String type;
    protected String action;
    protected String method;
    protected String label;
    protected Boolean disabled;
    protected String usePlugIn;
    protected Boolean busy;
    protected String busyIcon;
    protected String busyStatusTxt;
    /**
     * A whole number of seconds, or null when unset.
     */
    protected Integer timeoutSecs;
    protected Boolean value;

    /**
     * Gets the value of the type property.
     * 
     */
    public String getType() {
        return type;
    }

    /**
     * Gets the value of the action property.
     * 
     */
    public String getAction() {
        return action;
    }

    /**
     * Gets the value of the method property.
     * 
     */
    public String getMethod() {
        return method;
    }

    /**
     * Gets the value of the label property.
     * 
     */
    public String getLabel() {
        return label;
    }

    /**
     * Gets the value of the disabled property.
     * 
     */
    public Boolean isDisabled() {
        return disabled;
    }

    /**
     * Gets the value of the usePlugIn property.
     * 
     */
    public String getUsePlugIn() {
    	// Null becomes "", so callers never see null here. An unset value and an empty one look
    	// the same.
    	if (usePlugIn == null) {
    		return "";
    	}
        return usePlugIn;
    }

    /**
     * Gets the value of the busy property.
     * 
     */
    public Boolean isBusy() {
        return busy;
    }

    /**
     * Gets the value of the busyIcon property.
     * 
     */
    public String getBusyIcon() {
        return busyIcon;
    }

    /**
     * Gets the value of the busyStatusTxt property.
     * 
     */
    public String getBusyStatusTxt() {
        return busyStatusTxt;
    }

    /**
     * Gets the value of the timeoutSecs property.
     * 
     */
    public Integer getTimeoutSecs() {
        return timeoutSecs;
    }

    /**
     * Gets the value of the value property.
     * 
     */
    public Boolean isValue() {
        return value;
    }

    /**
     * Sets the value of the type property.
     * 
     */
    public void setType(String value) {
        this.type = value;
    }

    /**
     * Sets the value of the action property.
     * 
     */
    public void setAction(String value) {
        this.action = value;
    }

    /**
     * Sets the value of the method property.
     * 
     */
    public void setMethod(String value) {
        this.method = value;
    }

    /**
     * Sets the value of the label property.
     * 
     */
    public void setLabel(String value) {
        this.label = value;
    }

    /**
     * Sets the value of the disabled property.
     * 
     */
    public void setDisabled(Boolean value) {
        this.disabled = value;
    }

    /**
     * Sets the value of the usePlugIn property.
     * 
     */
    public void setUsePlugIn(String value) {
        this.usePlugIn = value;
    }

    /**
     * Sets the value of the busy property.
     * 
     */
    public void setBusy(Boolean value) {
        this.busy = value;
    }

    /**
     * Sets the value of the busyIcon property.
     * 
     */
    public void setBusyIcon(String value) {
        this.busyIcon = value;
    }

    /**
     * Sets the value of the busyStatusTxt property.
     * 
     */
    public void setBusyStatusTxt(String value) {
        this.busyStatusTxt = value;
    }

    /**
     * Sets the value of the timeoutSecs property.
     * 
     */
    public void setTimeoutSecs(Integer value) {
        this.timeoutSecs = value;
    }

    /**
     * Sets the value of the value property.
     * 
     */
    public void setValue(Boolean value) {
        this.value = value;
    }

}
