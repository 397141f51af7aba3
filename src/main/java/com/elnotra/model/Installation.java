/*
 * Describes an installation by id and name with created and updated stamps held as strings, plus
 * three lazily created lists of links, contacts and person names. None of the lists has a setter,
 * so each getter is the only way to reach and change its list, and it returns the same live
 * instance every time.
 */
package com.elnotra.model;

import java.util.ArrayList;
import java.util.List;

public class Installation {

    protected String id;
    protected String name;
    /**
     * Timestamps are strings, so no format is checked and any comparison is textual.
     */
    protected String createdAt;
    protected String updatedAt;
    protected List<Link> links;
    protected List<Contact2> contacts;
    protected List<PersonName> names;

    public List<Contact2> getContacts() {
        if (contacts == null) {
            contacts = new ArrayList<Contact2>();
        }
        return this.contacts;
    }

    public void setId(String value) {
        this.id = value;
    }

    public List<PersonName> getNames() {
        if (names == null) {
            names = new ArrayList<PersonName>();
        }
        return this.names;
    }

    public void setCreatedAt(String value) {
        this.createdAt = value;
    }

    public List<Link> getLinks() {
        if (links == null) {
            links = new ArrayList<Link>();
        }
        return this.links;
    }

    public void setUpdatedAt(String value) {
        this.updatedAt = value;
    }

    public String getId() {
        return id;
    }

    public void setName(String value) {
        this.name = value;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public String getName() {
        return name;
    }

}
