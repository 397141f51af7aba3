/*
 * Holds one key-value setting with a boxed enabled flag; a null enabled means not set, which is
 * different from false.
 */
package com.elnotra.model;

public class Setting {

    protected String key;
    protected String value;
    protected Boolean enabled;

    public String getKey() { return key; }
    public void setEnabled(Boolean enabled) { this.enabled = enabled; }
    public void setKey(String key) { this.key = key; }
    public String getValue() { return value; }
    public void setValue(String value) { this.value = value; }
    public Boolean getEnabled() { return enabled; }
}
