package com.elnotra.ui.rest.nga;

/**
 * Turns panel modes and user ids into integer ordinals.
 */
public interface AbstractUIRestService$SystemMode {
    public int getPanelOrdinal(String panelMode);
    public String getSeparator();
    public int[] getAllUserOrdinals();
    public int getUserOrdinal(String userId);
}
