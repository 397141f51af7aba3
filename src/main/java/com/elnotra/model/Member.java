/*
 * Group member record combining text descriptors with typed objects for schedule, settings, range
 * and profile, plus a sequence number, a priority and a tag list. It does not extend BaseResource
 * and only stores what it is given.
 */
package com.elnotra.model;

import java.util.ArrayList;
import java.util.List;

public class Member {
    protected String code;
    protected String comment;
    protected String department;
    protected String kind;
    protected String label;
    protected String name;
    protected String notes;
    /**
     * Schedule, settings and profile are typed objects stored by reference; each is null until
     * set.
     */
    protected ArmingMode schedule;
    /**
     * Primitive long, so an unset sequence reads 0. Priority, by contrast, is an Integer and reads
     * null until set.
     */
    protected long sequence;
    protected SignalCode settings;
    /**
     * Range keeps start as a String and end as a Long, so the two bounds are not compared here.
     */
    protected Range range;
    protected AccountProfile profile;
    /**
     * Unboxing a null priority into an int throws NullPointerException.
     */
    protected Integer priority;
    /**
     * A list of Installation objects. There is no setter, so getTags creates it on first call and
     * callers change it in place.
     */
    protected List<Installation> tags;
    protected String title;

    public void setSequence(long j) {
        this.sequence = j;
    }

    public void setRange(Range range) {
        this.range = range;
    }

    public void setSchedule(ArmingMode armingMode) {
        this.schedule = armingMode;
    }

    public void setProfile(AccountProfile accountProfile) {
        this.profile = accountProfile;
    }

    public void setSettings(SignalCode signalCode) {
        this.settings = signalCode;
    }

    public void setPriority(Integer num) {
        this.priority = num;
    }

    public void setName(String str) {
        this.name = str;
    }

    public String getName() {
        return this.name;
    }

    public void setTitle(String str) {
        this.title = str;
    }

    public Range getRange() {
        return this.range;
    }

    public void setDepartment(String str) {
        this.department = str;
    }

    public List<Installation> getTags() {
        if (this.tags == null) {
            this.tags = new ArrayList();
        }
        return this.tags;
    }

    public void setCode(String str) {
        this.code = str;
    }

    public String getTitle() {
        return this.title;
    }

    public void setNotes(String str) {
        this.notes = str;
    }

    public String getDepartment() {
        return this.department;
    }

    public void setLabel(String str) {
        this.label = str;
    }

    public String getCode() {
        return this.code;
    }

    public void setKind(String str) {
        this.kind = str;
    }

    public String getNotes() {
        return this.notes;
    }

    public void setComment(String str) {
        this.comment = str;
    }

    public ArmingMode getSchedule() {
        return this.schedule;
    }

    public String getLabel() {
        return this.label;
    }

    public long getSequence() {
        return this.sequence;
    }

    public SignalCode getSettings() {
        return this.settings;
    }

    public String getKind() {
        return this.kind;
    }

    public Integer getPriority() {
        return this.priority;
    }

    public String getComment() {
        return this.comment;
    }

    public AccountProfile getProfile() {
        return this.profile;
    }
}
