/*
 * Bundles a Section2 header, a ZoneList2 payload and an untyped extras list; extras accepts any
 * Object, so readers must check types when they take items out.
 */
package com.elnotra.model;

import java.util.ArrayList;
import java.util.List;

public class Session {

    protected Section2 header;
    protected ZoneList2 payload;
    protected List<Object> extras;

    public Section2 getHeader() { return header; }
    public void setHeader(Section2 header) { this.header = header; }
    public void setPayload(ZoneList2 payload) { this.payload = payload; }

    public ZoneList2 getPayload() {
        return payload;
    }

    public List<Object> getExtras() {
        if (extras == null) {
            extras = new ArrayList<>();
        }
        return this.extras;
    }
}
