package com.elnotra.ui.rest.nga.data.v501;

import java.util.ArrayList;

/**
 * A named agreement with its consent records. The name may be null, and the consent list is
 * created on first access.
 */
public class Agreement {

    protected String name;
    protected java.util.List<Consent> consents;

    /**
     * Gets the value of the consent property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside this object.
     * This is why there is not a <CODE>set</CODE> method for the consent property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getConsent().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link Consent }
     * 
     * 
     */
    public java.util.List<Consent> getConsent() {
        // Creating the list here means callers can always add to the result. Every later call
        // returns the same list object.
        if (consents == null) {
            consents = new ArrayList<>();
        }
        return this.consents;
    }

    /**
     * Gets the value of the name property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getName() {
        return name;
    }

    /**
     * Sets the value of the name property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setName(String value) {
        this.name = value;
    }

}
