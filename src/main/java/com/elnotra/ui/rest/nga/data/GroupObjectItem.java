/*
 * Base class for the entries inside a group, adding the nullable fields group, devIndex, name,
 * tags and zone to RefreshableObject. Subclasses add a state field, a commands field or both, each
 * typed for that kind of entry.
 */
package com.elnotra.ui.rest.nga.data;

public class GroupObjectItem extends RefreshableObject {

    protected String group;
    /**
     * devIndex is a String rather than a number, so any ordering or lookup by it compares text.
     */
    protected String devIndex;
    protected String name;
    protected String tags;
    /**
     * zone is a nullable Long, and unboxing it while unset throws NullPointerException.
     */
    protected Long zone;

    public String getDevIndex() {
        return devIndex;
    }

    public String getGroup() {
        return group;
    }

    public String getName() {
        return name;
    }

    public String getTags() {
        return tags;
    }

    public Long getZone() {
        return zone;
    }

    public void setDevIndex(String value) {
        this.devIndex = value;
    }

    public void setGroup(String value) {
        this.group = value;
    }

    public void setName(String value) {
        this.name = value;
    }

    public void setTags(String value) {
        this.tags = value;
    }

    public void setZone(Long value) {
        this.zone = value;
    }

}
