/*
 * Holds one email address with a free-form label; the address is stored as given, without format
 * checks.
 */
package com.elnotra.model;

public class Email {

    protected String address;
    protected String label;

    public String getAddress() { return address; }
    public void setAddress(String address) { this.address = address; }
    public String getLabel() { return label; }
    public void setLabel(String label) { this.label = label; }
}
