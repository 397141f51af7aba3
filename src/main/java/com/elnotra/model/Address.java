/*
 * Mutable holder for a street, postal code and city on top of BaseResource; each accessor just
 * reads or replaces one field with no checks, so any field may be null.
 */
package com.elnotra.model;

public class Address
    extends BaseResource
{

    protected String street;
    protected String postalCode;
    protected String city;

    public String getStreet() {
        return street;
    }

    public void setStreet(String value) {
        this.street = value;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String value) {
        this.city = value;
    }

    public String getPostalCode() {
        return postalCode;
    }

    public void setPostalCode(String value) {
        this.postalCode = value;
    }

}
