package com.elnotra.nga.mobile;

/**
 * One-time process initialisation, run by NgaTouchscreen.onCreate before the crypto setup. Nothing
 * needs to run there yet; debug settings are restored by MainActivity, which has a context.
 */
final class AppInitializer {
    static void initialize() {
    }
}
