/*
 * Command parameter that holds a single nullable Long default value, which stays null until
 * setDefaultValue runs.
 */
package com.elnotra.ui.rest.nga.data;

public class CommandTimeMillis extends CommandParam {

    protected Long defaultValue;

    public Long getDefaultValue() {
        return defaultValue;
    }

    public void setDefaultValue(Long value) {
        this.defaultValue = value;
    }

}
