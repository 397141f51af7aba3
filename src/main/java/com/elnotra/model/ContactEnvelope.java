/*
 * Pairs a structured PersonName2 with ContactDetails; both start null and each setter replaces its
 * part as a whole.
 */
package com.elnotra.model;

public class ContactEnvelope {

    protected PersonName2 name;
    protected ContactDetails details;

    public PersonName2 getName() { return name; }
    public void setName(PersonName2 name) { this.name = name; }
    public void setDetails(ContactDetails details) { this.details = details; }

    public ContactDetails getDetails() {
        return details;
    }
}
