/*
 * Contact resource: BaseResource metadata plus an id, name parts, an email and a phone, stored as
 * given.
 */
package com.elnotra.model;

public class Contact extends BaseResource {
    /**
     * Long, so getContactId returns null until set, and unboxing it to long would then throw
     * NullPointerException.
     */
    protected Long contactId;
    /**
     * Email and phone are free text; no format is enforced here.
     */
    protected String email;
    protected String firstName;
    protected String lastName;
    protected String phone;

    public String getFirstName() {
        return this.firstName;
    }

    public void setContactId(Long l) {
        this.contactId = l;
    }

    public void setFirstName(String str) {
        this.firstName = str;
    }

    public String getLastName() {
        return this.lastName;
    }

    public void setLastName(String str) {
        this.lastName = str;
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

    public Long getContactId() {
        return this.contactId;
    }
}
