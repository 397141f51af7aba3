/*
 * Callback pair reporting changes to an integer value and to its limit.
 */
package com.elnotra.platform;

public interface IntValueListener {
    void onValueChanged(int value);
    void onLimitChanged(int limit);
}
