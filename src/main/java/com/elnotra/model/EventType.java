/*
 * Closed set of event kinds, each with a wire string that fromValue maps back to its constant.
 */
package com.elnotra.model;

public enum EventType
{
    VARIABLE("variable"),
    PROGRAMMED("programmed"),
    EXCEPTION("exception"),
    MODE_CHANGE("mode-change"),
    SYSCONFIG_CHANGE("sysconfig-change"),
    DEVICE_TAMPER("device-tamper"),
    SYSTEM_TROUBLE("system_trouble"),
    CONNECTION_LOST("connection-lost"),
    SECURITY_PANEL_ALARM("security-panel-alarm");

    private final String value;

    private EventType(String v)
    {
        this.value = v;
    }

    /**
     * Exact, case-sensitive match in declaration order, so "mode-change" gives MODE_CHANGE, while
     * "MODE_CHANGE" throws IllegalArgumentException. Null never matches because equals(null) is
     * false, so it reaches the throw too.
     */
    public static EventType fromValue(String v)
    {
        for (EventType c: EventType.values())
        {
            if (c.value.equals(v))
            {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

    public String getValue()
    {
        return value;
    }

    /** The wire string, written by the binder and read back by fromValue. */
    public String value() {
        return value;
    }
}
