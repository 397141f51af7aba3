package com.elnotra.nga.resources;

public final class BuildConfig {
  public static final String BUILD_SUFFIX = "rel";
  public static final String BUILD_TYPE = "release";
  public static final String BUILD_FLAVOR = "homelinkRel";
  public static final String PACKAGE_NAME = "com.homelink.connect";
  public static final int VERSION_CODE = 8512024;
  public static final String VERSION_NAME = "8.5.1.24";
  public static final String PRODUCT_NAME = "homelink";
  public static final boolean DEBUG_ENABLED = false;
}
