package com.elnotra.ui.rest.nga.data.v501;

import java.util.ArrayList;

/**
 * There is no count field here, unlike the other list holders, so the size comes only from
 * getAutomation().
 */
public class Automations
    extends Endpoint
{

    protected java.util.List<Automation> automations;

    /**
     * Gets the value of the automation property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside this object.
     * This is why there is not a <CODE>set</CODE> method for the automation property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getAutomation().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link Automation }
     * 
     * 
     */
    public java.util.List<Automation> getAutomation() {
        // The first call creates the list, so the getter never returns null.
        if (automations == null) {
            automations = new ArrayList<>();
        }
        return this.automations;
    }

}
