package com.elnotra.ui.rest.nga.data.v501;

import java.util.ArrayList;

public class Contacts
    extends Endpoint
{

    /**
     * Created lazily by getContact. Code reading the field directly sees null before that.
     */
    protected java.util.List<Contact> contacts;
    /**
     * Set on its own and defaults to 0. Nothing recalculates it when contacts are added or
     * removed.
     */
    protected int count;

    /**
     * Gets the value of the contact property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside this object.
     * This is why there is not a <CODE>set</CODE> method for the contact property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getContact().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link Contact }
     * 
     * 
     */
    public java.util.List<Contact> getContact() {
        if (contacts == null) {
            contacts = new ArrayList<>();
        }
        return this.contacts;
    }

    /**
     * Gets the value of the count property.
     * 
     */
    public int getCount() {
        return count;
    }

    /**
     * Sets the value of the count property.
     * 
     */
    public void setCount(int value) {
        this.count = value;
    }

}
