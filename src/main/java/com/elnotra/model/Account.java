/*
 * Holds one account's type, handle and primary marker as plain fields with getters and setters; no
 * value is checked or defaulted, and primary stays null until set.
 */
package com.elnotra.model;

public class Account {

    protected Boolean primary;
    protected String type;
    protected String handle;

    public Boolean getPrimary() { return primary; }
    public void setPrimary(Boolean primary) { this.primary = primary; }
    public void setType(String type) { this.type = type; }
    public String getType() { return type; }
    public void setHandle(String handle) { this.handle = handle; }
    public String getHandle() { return handle; }
}
