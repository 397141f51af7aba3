package com.elnotra.nga.mobile;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.elnotra.nga.mobile";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "";
    public static final int VERSION_CODE = 8512024;
    public static final String VERSION_NAME = "8.5.1.24";
}
