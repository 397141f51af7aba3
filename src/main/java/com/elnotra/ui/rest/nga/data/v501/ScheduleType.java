/*
 * Names four schedule kinds, each with a capitalised text form, and maps that text back to a
 * constant.
 */
package com.elnotra.ui.rest.nga.data.v501;

public enum ScheduleType {
  ONETIME("Onetime"),
  REPEATING("Repeating"),
  RANDOM("Random"),
  MONITOR("Monitor");
  private final String value;

  ScheduleType(String v) {
    value = v;
  }

  /**
   * Uses a linear, case-sensitive match: "Repeating" returns REPEATING. "REPEATING", an unknown
   * word or null ends the loop and throws IllegalArgumentException with the input as its message.
   */
  public static ScheduleType fromValue(String v) {
    for (ScheduleType c : ScheduleType.values()) {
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
