/*
 * Robolectric shadow whose getProcessMemoryInfo returns one Debug.MemoryInfo per requested pid,
 * each filled by Debug.getMemoryInfo, so every entry holds the calling process's own memory
 * whatever the pid.
 */
package com.elnotra.nga.mobile;

import android.app.ActivityManager;
import android.os.Debug;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityManager;

/** The host's answer to getProcessMemoryInfo, which a device always gives and Robolectric lacks. */
@Implements(ActivityManager.class)
public class DeviceActivityManagerShadow extends ShadowActivityManager {
    @Implementation
    protected Debug.MemoryInfo[] getProcessMemoryInfo(int[] pids) {
        // An empty pid array yields an empty result.
        Debug.MemoryInfo[] infos = new Debug.MemoryInfo[pids.length];
        for (int i = 0; i < pids.length; i++) {
            infos[i] = new Debug.MemoryInfo();
            Debug.getMemoryInfo(infos[i]);
        }
        return infos;
    }
}
