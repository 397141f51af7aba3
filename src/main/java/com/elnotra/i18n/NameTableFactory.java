package com.elnotra.i18n;

public class NameTableFactory {

    /**
     * Return a table of public-facing names for types and attributes
     */
    @Deprecated 
    public static DisplayNames create() {
        // Each call returns a new instance, but all instances read the same static tables.
        return new DisplayNames();
    }
}
