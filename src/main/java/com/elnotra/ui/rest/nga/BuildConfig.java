package com.elnotra.ui.rest.nga;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
