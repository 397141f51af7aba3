/*
 * Couples an Endpoint2 with a NameCount. Both fields start null, and the setters keep the given
 * objects themselves, not copies.
 */
package com.elnotra.model;

public class ConnectionPair
{
    protected Endpoint2 primary;
    protected NameCount secondary;

    public Endpoint2 getPrimary()
    {
        return primary;
    }

    public void setSecondary(NameCount value)
    {
        this.secondary = value;
    }

    public void setPrimary(Endpoint2 value)
    {
        this.primary = value;
    }

    public NameCount getSecondary()
    {
        return secondary;
    }

}
