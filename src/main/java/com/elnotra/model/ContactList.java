/*
 * Pairs a lazily created list of Contact2 entries with a separately stored total.
 */
package com.elnotra.model;

import java.util.ArrayList;
import java.util.List;

public class ContactList {

    protected List<Contact2> contacts;
    /**
     * Nullable Integer, so an unset total stays null; it is never derived from the size of
     * contacts.
     */
    protected Integer total;

    public List<Contact2> getContacts() {
        if (contacts == null) {
            contacts = new ArrayList<Contact2>();
        }
        return this.contacts;
    }

    public void setTotal(Integer value) {
        this.total = value;
    }

    public Integer getTotal() {
        return total;
    }

}
