/*
 * Closed set of constants, each bound to a wire string that fromValue maps back to the constant.
 * Some of these strings are camel-case, such as panelUser and deviceUser.
 */
package com.elnotra.model;

public enum PrincipalType
{
    USER("user"),
    INSTALLER("installer"),
    ADMIN("admin"),
    GATEWAY("gateway"),
    PANEL_USER("panelUser"),
    ALERT("alert"),
    AUTOMATION("automation"),
    SCHEDULE("schedule"),
    SERVER("server"),
    DEVICE_USER("deviceUser"),
    KEY("key"),
    MANUAL("manual"),
    RULE("rule");

    private final String value;

    private PrincipalType(String v)
    {
        this.value = v;
    }

    /**
     * Exact, case-sensitive scan in declaration order, so "panelUser" gives PANEL_USER.
     * "paneluser", "PANEL_USER" or null throw IllegalArgumentException, with the input as the
     * message.
     */
    public static PrincipalType fromValue(String v)
    {
        for (PrincipalType c: PrincipalType.values())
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
