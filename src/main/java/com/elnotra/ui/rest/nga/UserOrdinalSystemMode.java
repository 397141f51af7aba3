/*
 * Fixes the user ordinals at 0, 1 and 2 and uses "," as the separator. Panel and user ordinals are
 * parsed as decimal integers.
 */
package com.elnotra.ui.rest.nga;

class UserOrdinalSystemMode implements AbstractUIRestService.SystemMode
{
    final AndroidUIRestService service;

    UserOrdinalSystemMode(AndroidUIRestService service) {
        this.service = service;
    }

    @Override
    public int[] getAllUserOrdinals() {
        return new int[]{0, 1, 2};
    }

    @Override
    public int getPanelOrdinal(String s) {
        // A value such as "2" gives 2, and non-numeric text throws NumberFormatException.
        return Integer.parseInt(s);
    }

    @Override
    public String getSeparator() {
        return ",";
    }

    @Override
    public int getUserOrdinal(String s) {
        return Integer.parseInt(s);
    }
}
