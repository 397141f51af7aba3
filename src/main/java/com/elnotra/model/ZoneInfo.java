/*
 * Describes a zone entry with title, description, location and an enabled flag, on top of
 * BaseResource.
 */
package com.elnotra.model;

public class ZoneInfo
    extends BaseResource
{

    protected String title;
    protected String description;
    protected String location;
    /**
     * Boxed Boolean, so an unset flag is null; Boolean.TRUE.equals(getEnabled()) reads it without
     * risking a NullPointerException.
     */
    protected Boolean enabled;

    public String getTitle() {
        return title;
    }

    public void setEnabled(Boolean value) {
        this.enabled = value;
    }

    public void setTitle(String value) {
        this.title = value;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String value) {
        this.description = value;
    }

    public Boolean getEnabled() {
        return enabled;
    }

    public void setLocation(String value) {
        this.location = value;
    }

    public String getLocation() {
        return location;
    }

}
