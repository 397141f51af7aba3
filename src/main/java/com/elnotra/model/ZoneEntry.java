/*
 * Zone entry resource with a name, code, level, duration and a PhoneType detail.
 */
package com.elnotra.model;

public class ZoneEntry extends BaseResource {
    protected String code;
    /**
     * Null until setDetail is called.
     */
    protected PhoneType detail;
    /**
     * duration and level are primitives, so unset values read 0 and cannot be told apart from a
     * real 0.
     */
    protected long duration;
    protected int level;
    protected String name;

    public String getName() {
        return this.name;
    }

    public void setLevel(int i) {
        this.level = i;
    }

    public void setDuration(long j) {
        this.duration = j;
    }

    public void setDetail(PhoneType phoneType) {
        this.detail = phoneType;
    }

    public void setName(String str) {
        this.name = str;
    }

    public PhoneType getDetail() {
        return this.detail;
    }

    public void setCode(String str) {
        this.code = str;
    }

    public String getCode() {
        return this.code;
    }

    public int getLevel() {
        return this.level;
    }

    public long getDuration() {
        return this.duration;
    }
}
