/*
 * Recipient resource: name, address, email and phone strings, a contact method, coordinates and an
 * order number, on top of BaseResource metadata.
 */
package com.elnotra.model;

public class Recipient extends BaseResource {
    protected String address;
    /**
     * PhoneType reference stored as given.
     */
    protected PhoneType coordinates;
    protected String email;
    /**
     * Null until setMethod is called. getMethod can then return null, which a switch on it would
     * reject with NullPointerException.
     */
    protected ContactMethod method;
    protected String name;
    /**
     * Primitive int, so recipients never given an order all read 0 and tie.
     */
    protected int order;
    protected String phone;

    public String getName() {
        return this.name;
    }

    public void setOrder(int i) {
        this.order = i;
    }

    public void setMethod(ContactMethod contactMethod) {
        this.method = contactMethod;
    }

    public void setCoordinates(PhoneType phoneType) {
        this.coordinates = phoneType;
    }

    public void setName(String str) {
        this.name = str;
    }

    public String getEmail() {
        return this.email;
    }

    public void setEmail(String str) {
        this.email = str;
    }

    public String getPhone() {
        return this.phone;
    }

    public void setPhone(String str) {
        this.phone = str;
    }

    public String getAddress() {
        return this.address;
    }

    public void setAddress(String str) {
        this.address = str;
    }

    public PhoneType getCoordinates() {
        return this.coordinates;
    }

    public ContactMethod getMethod() {
        return this.method;
    }

    public int getOrder() {
        return this.order;
    }
}
