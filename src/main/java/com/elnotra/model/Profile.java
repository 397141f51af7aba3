/*
 * Describes a profile with a list of key-value attributes, an optional age, a headline, location,
 * occupation and an int rating.
 */
package com.elnotra.model;

import java.util.ArrayList;
import java.util.List;

public class Profile {

    protected List<KeyValue> attributes;
    /**
     * Boxed, so an unknown age stays null.
     */
    protected Integer age;
    protected String headline;
    protected String location;
    protected String occupation;
    /**
     * Primitive, so an unrated profile reads 0; no range is enforced.
     */
    protected int rating;

    /**
     * Creates the list on first call; there is no setter, so add attributes through the returned
     * list.
     */
    public List<KeyValue> getAttributes() {
        if (attributes == null) {
            attributes = new ArrayList<>();
        }
        return this.attributes;
    }
    public void setRating(int rating) { this.rating = rating; }
    public void setAge(Integer age) { this.age = age; }
    public void setHeadline(String headline) { this.headline = headline; }

    public Integer getAge() {
        return age;
    }
    public void setLocation(String location) { this.location = location; }

    public String getHeadline() {
        return headline;
    }
    public void setOccupation(String occupation) { this.occupation = occupation; }

    public String getLocation() {
        return location;
    }
    public String getOccupation() { return occupation; }

    public int getRating() {
        return rating;
    }
}
