/*
 * Holds one session's identity and descriptive strings (id, kind, code, summary and tag), plus two
 * Config2 references, primary and secondary, and an untyped extras list.
 */
package com.elnotra.model;

import java.util.ArrayList;
import java.util.List;

public class SessionDetails {

    protected String id;
    /**
     * Primary and secondary are independent; either may be null, and nothing here falls back from
     * one to the other.
     */
    protected Config2 primary;
    protected Config2 secondary;
    protected String kind;
    protected String code;
    protected String summary;
    protected String tag;
    protected List<Object> extras;

    public String getId() { return id; }
    public void setPrimary(Config2 primary) { this.primary = primary; }
    public void setId(String id) { this.id = id; }
    public Config2 getPrimary() { return primary; }
    public void setSecondary(Config2 secondary) { this.secondary = secondary; }
    public String getKind() { return kind; }
    public void setKind(String kind) { this.kind = kind; }
    public Config2 getSecondary() { return secondary; }
    public void setCode(String code) { this.code = code; }
    public String getSummary() { return summary; }
    public void setSummary(String summary) { this.summary = summary; }
    public String getCode() { return code; }
    public void setTag(String tag) { this.tag = tag; }
    public String getTag() { return tag; }

    /**
     * Created on first access; it holds any Object, so callers must check types when reading.
     */
    public List<Object> getExtras() {
        if (extras == null) {
            extras = new ArrayList<>();
        }
        return this.extras;
    }
}
