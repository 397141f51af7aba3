package com.elnotra.ui.rest.nga.data.v501;

import java.util.ArrayList;

public class ContactPhones
    extends Endpoint
{

    /**
     * Null until getContactPhone first runs. After that the getter always returns this same list.
     */
    protected java.util.List<ContactPhone> contactPhones;
    /**
     * Defaults to 0 and is never derived from the list. A response may list phones while count
     * still reads 0 unless it is set.
     */
    protected int count;

    /**
     * Gets the value of the contactPhone property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside this object.
     * This is why there is not a <CODE>set</CODE> method for the contactPhone property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getContactPhone().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link ContactPhone }
     * 
     * 
     */
    public java.util.List<ContactPhone> getContactPhone() {
        if (contactPhones == null) {
            contactPhones = new ArrayList<>();
        }
        return this.contactPhones;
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
