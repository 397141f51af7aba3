/*
 * Callback receiving the new boolean state whenever a switch changes.
 */
package com.elnotra.platform;

public interface SwitchListener {
    void onSwitchChanged(boolean enabled);
}
