/*
 * Lists two temperature units whose text form is the constant name itself.
 */
package com.elnotra.ui.rest.nga.data.v501;

public enum TemperatureUnit {
  C,
  F;

  /**
   * Uses valueOf, which matches exactly: "C" gives C, while "c" throws IllegalArgumentException.
   */
  public static TemperatureUnit fromValue(String v) {
    return valueOf(v);
  }

  public String value() {
    return name();
  }
}
