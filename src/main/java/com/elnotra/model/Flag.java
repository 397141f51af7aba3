/*
 * Describes a flag with a code and a label on top of BaseResource.
 */
package com.elnotra.model;

public class Flag extends BaseResource {

    /**
     * Boxed, so null means unset.
     */
    protected Boolean active;
    /**
     * Primitive, so it is false until set; it is separate from active and is read through
     * isEnabled.
     */
    protected boolean enabled;
    protected String code;
    protected String label;

    public Boolean getActive() { return active; }
    public void setActive(Boolean active) { this.active = active; }
    public void setCode(String code) { this.code = code; }
    public void setEnabled(boolean enabled) { this.enabled = enabled; }
    public void setLabel(String label) { this.label = label; }

    public boolean isEnabled() {
        return enabled;
    }
    public String getCode() { return code; }
    public String getLabel() { return label; }
}
