package com.elnotra.ui.rest.nga.data;

/**
 * Base class of singleton objects, identified by name.
 */
public class SingletonObject
    extends RefreshableObject
{

    /**
     * This is the name that identifies the object. It is null until set, and nothing here checks
     * it for uniqueness.
     */
    protected String name;

    /**
     * name
     */
    public String getName() {
        return name;
    }

    /**
     * Sets the value of the name property.
     */
    public void setName(String value) {
        this.name = value;
    }

}
