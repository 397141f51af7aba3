/*
 * Event resource: a numeric code, a timestamp and a type string on top of BaseResource metadata.
 */
package com.elnotra.model;

public class Event2 extends BaseResource {
    /**
     * code and timestamp are primitives, so unset values read as 0.
     */
    protected int code;
    protected long timestamp;
    protected String type;

    public String getType() {
        return this.type;
    }

    public void setCode(int i) {
        this.code = i;
    }

    public void setTimestamp(long j) {
        this.timestamp = j;
    }

    public void setType(String str) {
        this.type = str;
    }

    public int getCode() {
        return this.code;
    }

    public long getTimestamp() {
        return this.timestamp;
    }
}
