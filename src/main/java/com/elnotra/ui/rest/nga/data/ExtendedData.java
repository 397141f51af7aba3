/*
 * A plain pair of key and value strings. The parameter of setKey is named value, but the method
 * assigns key.
 */
package com.elnotra.ui.rest.nga.data;

public class ExtendedData {

    protected String key;
    protected String value;

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    public void setKey(String value) {
        this.key = value;
    }

    public void setValue(String value) {
        this.value = value;
    }

}
