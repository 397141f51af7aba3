package com.elnotra.ui.rest.nga.data.v501;

import javax.xml.datatype.XMLGregorianCalendar;

/**
 * One consent record. by, version and timestamp are all null until set, and none of them is
 * checked.
 */
public class Consent {
    
    protected String by;
    /**
     * The version is text, so "10" sorts before "9" if versions are compared as strings.
     */
    protected String version;
    /**
     * A mutable XMLGregorianCalendar, kept by reference rather than copied.
     */
    protected XMLGregorianCalendar timestamp;
    
    /**
     * Gets the value of the by property
     * 
     * @return 
     *      possible object is {@link String}
     */
    public String getBy() {
        return by;
    }
    
    /**
     * Gets the value of the timestamp property
     * 
     * @return 
     *      possible object is {@link XMLGregorianCalendar }
     */
    public XMLGregorianCalendar getTimestamp() {
        return timestamp;
    }
    
    /**
     * Gets the value of the version property
     * 
     * @return 
     *      possible object is {@link String}
     */
    public String getVersion() {
        return version;
    }
    
    /**
     * Sets the value of the by property
     * 
     * @param value 
     *      allowed object is {@link String}
     */
    public void setBy(String value) {
        this.by = value;
    }
    
    /**
     * Sets the value of the timestamp property
     * 
     * @param value 
     *      allowed object is {@link XMLGregorianCalendar}
     */
    public void setTimestamp(XMLGregorianCalendar value) {
        this.timestamp = value;
    }
    
    /**
     * Sets the value of the version property
     * 
     * @param value 
     *      allowed object is {@link String }
     */
    public void setVersion(String value) {
        this.version = value;
    }

}
