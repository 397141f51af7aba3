package com.elnotra.ui.rest.nga.data.v501;

import java.util.ArrayList;

public class Apps
    extends Endpoint
{

    /**
     * Created lazily by getApp. The field itself is null until the first call.
     */
    protected java.util.List<App> apps;
    /**
     * Independent of the list size and not updated when apps are added. It defaults to 0.
     */
    protected int count;

    /**
     * Gets the value of the app property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside this object.
     * This is why there is not a <CODE>set</CODE> method for the app property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getApp().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link App }
     * 
     * 
     */
    public java.util.List<App> getApp() {
        if (apps == null) {
            apps = new ArrayList<>();
        }
        return this.apps;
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
