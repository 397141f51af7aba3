package com.elnotra.model;

/**
 * The individual tag members of a TagGroup.
 */
public class Tag extends BaseResource {

    /**
     * Free-text name; nothing here keeps names unique within a group.
     */
    protected String name;

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
}
