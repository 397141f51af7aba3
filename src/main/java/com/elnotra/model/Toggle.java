/*
 * Named on/off setting with a duration and a note, on top of BaseResource.
 */
package com.elnotra.model;

public class Toggle
    extends BaseResource
{

    /**
     * Primitive fields default to false and 0, so a fresh Toggle reads as disabled with zero
     * duration; the boolean getter is isEnabled, not getEnabled.
     */
    protected long duration;
    protected String note;
    protected boolean enabled;
    protected String name;

    public void setDuration(long value) {
        this.duration = value;
    }

    public void setName(String value) {
        this.name = value;
    }

    public void setEnabled(boolean value) {
        this.enabled = value;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public String getName() {
        return name;
    }

    public void setNote(String value) {
        this.note = value;
    }

    public long getDuration() {
        return duration;
    }

    public String getNote() {
        return note;
    }

}
