/*
 * Maps each alert kind to its wire string, mostly lowercase and hyphenated; value() returns that
 * string and fromValue() parses it back.
 */
package com.elnotra.ui.rest.nga.data.v501;

public enum AlertType
{

    VARIABLE("variable"),
    PROGRAMMED("programmed"),
    EXCEPTION("exception"),
    MODE_CHANGE("mode-change"),
    SYSCONFIG_CHANGE("sysconfig-change"),
    DEVICE_TAMPER("device-tamper"),
    /**
     * This wire string uses an underscore, so only "system_trouble" parses to SYSTEM_TROUBLE;
     * "system-trouble" throws.
     */
    SYSTEM_TROUBLE("system_trouble"),
    CONNECTION_LOST("connection-lost"),
    SECURITY_PANEL_ALARM("security-panel-alarm");
    
    private final String wireValue;
    
    private AlertType(String v)
    {
        wireValue = v;
    }
    
    public String value()
    {
        return wireValue;
    }
    
    /**
     * Linear, case-sensitive scan; unknown or null input throws IllegalArgumentException.
     */
    public static AlertType fromValue(String v)
    {
        for (AlertType permissionKey : AlertType.values())
        {
            if (permissionKey.wireValue.equals(v))
            {
                return permissionKey;
            }
        }
        throw new IllegalArgumentException(v);
    }
    
}
