/*
 * Callback interface receiving a single boolean whenever an enabled state changes.
 */
package com.elnotra.platform;

public interface EnableListener {
    void onEnabledChanged(boolean enabled);
}
