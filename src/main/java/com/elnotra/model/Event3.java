/*
 * Named event with a code, a timestamp and a period of type SettingList2, on top of BaseResource.
 */
package com.elnotra.model;

public class Event3
    extends BaseResource
{

    protected String name;
    protected SettingList2 period;
    /**
     * Boxed Long, so an event without a timestamp keeps null; unboxing it unchecked throws
     * NullPointerException.
     */
    protected Long timestamp;
    protected String code;

    public String getName() {
        return name;
    }

    public void setPeriod(SettingList2 value) {
        this.period = value;
    }

    public void setTimestamp(Long value) {
        this.timestamp = value;
    }

    public void setName(String value) {
        this.name = value;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String value) {
        this.code = value;
    }

    public SettingList2 getPeriod() {
        return period;
    }

    public Long getTimestamp() {
        return timestamp;
    }

}
