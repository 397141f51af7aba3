/*
 * String key and value pair; nulls and repeated keys are allowed because nothing checks either
 * field.
 */
package com.elnotra.model;

public class Pair {

    protected String key;
    protected String value;

    public String getKey() {
        return key;
    }

    public void setKey(String value) {
        this.key = value;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

}
