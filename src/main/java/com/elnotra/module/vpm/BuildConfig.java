package com.elnotra.module.vpm;

public final class BuildConfig {
    public static final boolean DEBUG = true;
}
