/*
 * Lists two cleanup modes, each with its own text form, and converts between a constant and its
 * string.
 */
package com.elnotra.ui.rest.nga.data.v501;

public enum ScheduleCleanup {
  NONE("None"),
  AUTO("Auto");
  private final String value;

  ScheduleCleanup(String v) {
    value = v;
  }

  /**
   * Scans the constants with an exact, case-sensitive equals: "Auto" gives AUTO. "auto" or null
   * ends the loop and throws IllegalArgumentException.
   */
  public static ScheduleCleanup fromValue(String v) {
    for (ScheduleCleanup c : ScheduleCleanup.values()) {
      if (c.value.equals(v)) {
        return c;
      }
    }
    throw new IllegalArgumentException(v);
  }

  public String value() {
    return value;
  }
}
