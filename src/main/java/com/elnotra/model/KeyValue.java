/*
 * Holds one key and value string pair; Profile keeps a list of these as its attributes.
 */
package com.elnotra.model;

public class KeyValue {

    protected String key;
    protected String value;

    public String getKey() { return key; }
    public void setKey(String key) { this.key = key; }
    public String getValue() { return value; }
    public void setValue(String value) { this.value = value; }
}
