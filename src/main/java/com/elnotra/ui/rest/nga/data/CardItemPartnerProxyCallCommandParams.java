package com.elnotra.ui.rest.nga.data;

/**
 * All three inputs may be null. The field named params is a CommandTextInput, not this class.
 */
public class CardItemPartnerProxyCallCommandParams {

    protected CommandTextInput path;
    protected CommandTextInput callMethod;
    protected CommandTextInput params;

    /**
     * Gets the value of the path property.
     * 
     */
    public CommandTextInput getPath() {
        return path;
    }

    /**
     * Gets the value of the callMethod property.
     * 
     */
    public CommandTextInput getCallMethod() {
        return callMethod;
    }

    /**
     * Gets the value of the params property.
     * 
     */
    public CommandTextInput getParams() {
        return params;
    }

    /**
     * Sets the value of the path property.
     * 
     */
    public void setPath(CommandTextInput value) {
        this.path = value;
    }

    /**
     * Sets the value of the callMethod property.
     * 
     */
    public void setCallMethod(CommandTextInput value) {
        this.callMethod = value;
    }

    /**
     * Sets the value of the params property.
     * 
     */
    public void setParams(CommandTextInput value) {
        this.params = value;
    }

}
