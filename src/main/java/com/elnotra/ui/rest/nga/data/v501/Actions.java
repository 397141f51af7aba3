package com.elnotra.ui.rest.nga.data.v501;

import java.util.ArrayList;

public class Actions
    extends Endpoint
{

    /**
     * Created lazily by getAction. Use the getter, because the field stays null until the first
     * call.
     */
    protected java.util.List<Action> actions;
    /**
     * Stored separately from the list, so it is not kept equal to the list size. Set it whenever
     * the list changes.
     */
    protected int count;

    /**
     * Gets the value of the action property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside this object.
     * This is why there is not a <CODE>set</CODE> method for the action property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getAction().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link Action }
     * 
     * 
     */
    public java.util.List<Action> getAction() {
        if (actions == null) {
            actions = new ArrayList<Action>();
        }
        return this.actions;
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
