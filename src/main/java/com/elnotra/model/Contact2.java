/*
 * Plain mutable contact record; accessors store and return values unchanged, so nothing is
 * trimmed, checked or defaulted and each field may be null.
 */
package com.elnotra.model;

public class Contact2 {

    protected String name;
    protected String email;
    protected String phone;

    public String getName() {
        return name;
    }

    public void setName(String value) {
        this.name = value;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String value) {
        this.email = value;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String value) {
        this.phone = value;
    }

}
