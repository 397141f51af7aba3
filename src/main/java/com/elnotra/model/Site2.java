/*
 * Describes a site with contact details, postal location, timezone, notes and a creation number,
 * plus two lazily created lists of labels and rules and references of types SignalCode and
 * AccountProfile. Each scalar has a plain getter and setter, while the lists have only getters
 * that return live instances. Address is one string while city and postal code are separate
 * fields, and nothing keeps them consistent.
 */
package com.elnotra.model;

import java.util.ArrayList;
import java.util.List;

public class Site2 {

    protected String name;
    protected String email;
    /**
     * Primitive long, so a site whose creation value was never set reports 0.
     */
    protected long createdAt;
    protected String country;
    protected String notes;
    protected String phone;
    /**
     * Website and email are strings that are neither parsed nor checked.
     */
    protected String website;
    protected SignalCode settings;
    protected String address;
    protected String id;
    /**
     * Label2 entries are not deduplicated by code or language.
     */
    protected List<Label2> labels;
    protected String city;
    /**
     * Timezone is free text; no zone lookup or validation happens here.
     */
    protected String timezone;
    /**
     * Rules keep insertion order, and their enabled and required flags are not checked when rules
     * are added.
     */
    protected List<Rule> rules;
    protected String postalCode;
    protected AccountProfile summary;

    public String getName() {
        return name;
    }

    public void setName(String value) {
        this.name = value;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String value) {
        this.email = value;
    }

    public long getCreatedAt() {
        return createdAt;
    }

    public void setCountry(String value) {
        this.country = value;
    }

    public String getCountry() {
        return country;
    }

    public void setNotes(String value) {
        this.notes = value;
    }

    public String getNotes() {
        return notes;
    }

    public void setPhone(String value) {
        this.phone = value;
    }

    public String getPhone() {
        return phone;
    }

    public void setWebsite(String value) {
        this.website = value;
    }

    public String getWebsite() {
        return website;
    }

    public void setSettings(SignalCode value) {
        this.settings = value;
    }

    public void setAddress(String value) {
        this.address = value;
    }

    public SignalCode getSettings() {
        return settings;
    }

    public void setId(String value) {
        this.id = value;
    }

    public String getId() {
        return id;
    }

    public List<Label2> getLabels() {
        if (labels == null) {
            labels = new ArrayList<Label2>();
        }
        return this.labels;
    }

    public void setCity(String value) {
        this.city = value;
    }

    public String getAddress() {
        return address;
    }

    public void setTimezone(String value) {
        this.timezone = value;
    }

    public String getCity() {
        return city;
    }

    public List<Rule> getRules() {
        if (rules == null) {
            rules = new ArrayList<Rule>();
        }
        return this.rules;
    }

    public void setPostalCode(String value) {
        this.postalCode = value;
    }

    public String getPostalCode() {
        return postalCode;
    }

    public AccountProfile getSummary() {
        return summary;
    }

    public void setCreatedAt(long value) {
        this.createdAt = value;
    }

    public void setSummary(AccountProfile value) {
        this.summary = value;
    }

    public String getTimezone() {
        return timezone;
    }

}
