package com.elnotra.ui.rest.nga.data;

/**
 * Base for command parameters, holding only the type string.
 */
public class CommandParam {

    protected String type;

    /**
     * Gets the value of the type property.
     * 
     */
    public String getType() {
        return type;
    }

    /**
     * Sets the value of the type property.
     * 
     */
    public void setType(String value) {
        this.type = value;
    }

}
