/*
 * Four constants with single-letter names, looked up by exact name.
 */
package com.elnotra.model;

public enum SignalCode
{
    B,
    C,
    P,
    S;

    /**
     * Delegates to valueOf, so "b" throws IllegalArgumentException and null throws
     * NullPointerException.
     */
    public static SignalCode fromCode(String v)
    {
        return valueOf(v);
    }

    public String getName()
    {
        return name();
    }

}
