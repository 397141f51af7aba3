package com.elnotra.ui.rest.nga.data.v501;

import java.util.ArrayList;

/**
 * A top-level class whose name contains $, so references must spell Alert$Disposition in full. Its
 * list is created on the first getDispositionType call.
 */
public class Alert$Disposition {

    protected java.util.List<DispositionType> dispositionTypes;

    /**
     * Gets the value of the dispositionType property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside this object.
     * This is why there is not a <CODE>set</CODE> method for the dispositionType property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getDispositionType().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link DispositionType }
     * 
     * 
     */
    public java.util.List<DispositionType> getDispositionType() {
        if (dispositionTypes == null) {
            dispositionTypes = new ArrayList<>();
        }
        return this.dispositionTypes;
    }

}
