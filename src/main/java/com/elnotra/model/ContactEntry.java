/*
 * Records one contact value together with the action list it came from and a timestamp, on top of
 * BaseResource.
 */
package com.elnotra.model;

public class ContactEntry extends BaseResource {

    protected String value;
    protected ActionList source;
    /**
     * Primitive, so it is 0 until set.
     */
    protected long timestamp;

    public String getValue() { return value; }
    public void setTimestamp(long timestamp) { this.timestamp = timestamp; }
    public void setSource(ActionList source) { this.source = source; }
    public void setValue(String value) { this.value = value; }

    public ActionList getSource() {
        return source;
    }
    public long getTimestamp() { return timestamp; }
}
