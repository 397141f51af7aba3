package com.elnotra.nga.mobile;

import com.elnotra.module.vpm.VideoPlayerModule;

/**
 * One-time process initialisation, run by NgaTouchscreen.onCreate before the crypto setup: the
 * video player module trusts the keystore res/raw/cacerts for its HTTPS cameras. Debug settings are
 * restored by MainActivity, which has a context.
 */
final class AppInitializer {
    static void initialize() {
        VideoPlayerModule.setCertificate(RawRes.cacerts, "changeit");
    }
}
