/*
 * Keeps an ordered list of ArmingMode values.
 */
package com.elnotra.model;

import java.util.ArrayList;
import java.util.List;

public class ArmingModeList {

    protected List<ArmingMode> modes;

    /**
     * Never returns null: a missing list is replaced by an empty live one that callers change
     * directly.
     */
    public List<ArmingMode> getModes() {
        if (modes == null) {
            modes = new ArrayList<ArmingMode>();
        }
        return this.modes;
    }

}
