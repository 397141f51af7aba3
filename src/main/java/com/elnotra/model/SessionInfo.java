/*
 * Pairs SessionDetails with a ZoneList2 payload and an untyped extras list, with the same shape as
 * Session but with details in place of a Section2 header.
 */
package com.elnotra.model;

import java.util.ArrayList;
import java.util.List;

public class SessionInfo {

    protected SessionDetails info;
    protected ZoneList2 payload;
    protected List<Object> extras;

    public SessionDetails getInfo() { return info; }
    public void setInfo(SessionDetails info) { this.info = info; }
    public void setPayload(ZoneList2 payload) { this.payload = payload; }

    public ZoneList2 getPayload() {
        return payload;
    }

    /**
     * Created on first call and returned live.
     */
    public List<Object> getExtras() {
        if (extras == null) {
            extras = new ArrayList<>();
        }
        return this.extras;
    }
}
