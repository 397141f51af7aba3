package com.elnotra.ui.rest.nga.data.v501;

import java.util.ArrayList;

public class ContactEmails
    extends Endpoint
{

    /**
     * Null until getContactEmail runs. After that the getter returns the same live list on every
     * call.
     */
    protected java.util.List<ContactEmail> contactEmails;
    /**
     * Separate from the list, so adding emails does not change it. Keep it in step by hand if
     * readers rely on it.
     */
    protected int count;

    /**
     * Gets the value of the contactEmail property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside this object.
     * This is why there is not a <CODE>set</CODE> method for the contactEmail property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getContactEmail().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link ContactEmail }
     * 
     * 
     */
    public java.util.List<ContactEmail> getContactEmail() {
        if (contactEmails == null) {
            contactEmails = new ArrayList<>();
        }
        return this.contactEmails;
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
