package com.elnotra.ui.rest.nga.data.v501;

/**
 * Plain holder with no list and no base class. The int fields default to 0 when not set.
 */
public class App {
    
    protected String name;
    protected int propertyVersion;
    /**
     * Ordering value that is only stored here. Nothing in this class sorts by it or checks for
     * duplicates.
     */
    protected int order;
    
    /**
     * Gets the value of the name property
     */
    public String getName() {
        return name;
    }
    
    /**
     * Gets the value of the order property
     */
    public int getOrder() {
        return order;
    }
    
    /**
     * Gets the value of the propertyVersion property
     */
    public int getPropertyVersion() {
        return propertyVersion;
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
    
    /**
     * Sets the value of the order property.
     * 
     * @param value
     *     allowed value is
     *     {@code int }
     *     
     */
    public void setOrder(int value) {
        this.order = value;
    }
    
    /**
     * Sets the value of the propertyVersion property.
     * 
     * @param value
     *     allowed value is
     *     {@code int }
     *     
     */
    public void setPropertyVersion(int value) {
        this.propertyVersion = value;
    }

}
