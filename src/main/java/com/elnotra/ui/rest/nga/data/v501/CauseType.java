/*
 * Pairs nine constants with wire strings, mostly lowercase names with "panelUser" in camelCase;
 * value() and fromValue() convert between the two forms.
 */
package com.elnotra.ui.rest.nga.data.v501;

public enum CauseType
{

    USER("user"),
    INSTALLER("installer"),
    ADMIN("admin"),
    GATEWAY("gateway"),
    PANEL_USER("panelUser"),
    ALERT("alert"),
    AUTOMATION("automation"),
    SCHEDULE("schedule"),
    SERVER("server");
    
    private final String wireValue;
    
    private CauseType(String v)
    {
        this.wireValue = v;
    }
    
    public String value()
    {
        return this.wireValue;
    }
    
    /**
     * Exact match on the wire string: "panelUser" returns PANEL_USER, while "panel_user" or
     * "PANEL_USER" throws IllegalArgumentException.
     */
    public static CauseType fromValue(String v)
    {
        for (CauseType permissionKey : CauseType.values())
        {
            if (permissionKey.wireValue.equals(v))
            {
                return permissionKey;
            }
        }
        throw new IllegalArgumentException(v);
    }
    
}
