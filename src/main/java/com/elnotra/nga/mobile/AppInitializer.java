package com.elnotra.nga.mobile;

/**
 * One-time process initialisation, run by NgaTouchscreen.onCreate before the crypto setup.
 */
final class AppInitializer {
    private static boolean initialized;

    static synchronized void initialize() {
        initialized = true;
    }
}
