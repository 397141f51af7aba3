/*
 * A list of ContactInfo entries with an integer sort order that defaults to 0.
 */
package com.elnotra.model;

import java.util.ArrayList;
import java.util.List;

public class ContactGroup
{
    protected List<ContactInfo> contacts;
    protected int sortOrder;

    public List<ContactInfo> getContacts()
    {
        // Built on first access, so the getter never returns null; callers add entries through
        // this live list.
        if (this.contacts == null)
        {
            this.contacts = new ArrayList<>();
        }
        return this.contacts;
    }

    public void setSortOrder(int value)
    {
        this.sortOrder = value;
    }

    public int getSortOrder()
    {
        return sortOrder;
    }

}
