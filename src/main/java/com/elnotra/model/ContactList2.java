/*
 * Holds Contact3 entries plus a total that is set on its own and never derived from the list size.
 */
package com.elnotra.model;

import java.util.ArrayList;
import java.util.List;

public class ContactList2 {

    protected List<Contact3> contacts;
    protected int total;

    /**
     * Creates the list on first call and returns the live field, so callers add contacts through
     * it.
     */
    public List<Contact3> getContacts() {
        if (contacts == null) {
            contacts = new ArrayList<>();
        }
        return this.contacts;
    }
    public void setTotal(int total) { this.total = total; }

    public int getTotal() {
        return total;
    }
}
