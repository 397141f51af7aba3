package com.elnotra.ui.rest.nga.data.v501;

import java.util.ArrayList;

public class Alerts
    extends Endpoint
{

    /**
     * Null until getAlert first runs, so use the getter rather than the field.
     */
    protected java.util.List<Alert> alerts;
    /**
     * Set independently of the list and defaults to 0. Nothing keeps it equal to
     * getAlert().size().
     */
    protected int count;

    /**
     * Gets the value of the alert property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside this object.
     * This is why there is not a <CODE>set</CODE> method for the alert property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getAlert().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link Alert }
     * 
     * 
     */
    public java.util.List<Alert> getAlert() {
        if (alerts == null) {
            alerts = new ArrayList<>();
        }
        return this.alerts;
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
