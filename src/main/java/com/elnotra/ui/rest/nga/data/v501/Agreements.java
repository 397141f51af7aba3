/*
 * Wraps a list of Agreement objects.
 */
package com.elnotra.ui.rest.nga.data.v501;

import java.util.ArrayList;

public class Agreements {
    
    protected java.util.List<Agreement> agreements;

    /**
     * Gets the value of the agreement property
     * 
     */
    public java.util.List<Agreement> getAgreement() {
        // Created on first access, so callers never get null and add entries straight into this
        // live list.
        if (agreements == null) {
            agreements = new ArrayList<>();
        }
        return agreements;
    }    

}
