/*
 * Holds street, city and postal code as plain strings; the postal code is text, so its leading
 * zeros are kept.
 */
package com.elnotra.model;

public class PostalAddress {

    protected String street;
    protected String city;
    protected String postalCode;

    public String getStreet() { return street; }
    public void setStreet(String street) { this.street = street; }
    public String getCity() { return city; }
    public void setCity(String city) { this.city = city; }
    public String getPostalCode() { return postalCode; }
    public void setPostalCode(String postalCode) { this.postalCode = postalCode; }
}
