/*
 * Names four statement kinds, each with a capitalised text form, and maps that text back to a
 * constant.
 */
package com.elnotra.ui.rest.nga.data.v501;

public enum StatementType {
  ASSIGN("Assign"),
  DURATION("Duration"),
  RECORD("Record"),
  CONDITIONAL("Conditional");
  private final String value;

  StatementType(String v) {
    value = v;
  }

  /**
   * Uses a case-sensitive scan: "Record" returns RECORD. "record", an unknown word or null throws
   * IllegalArgumentException carrying the input.
   */
  public static StatementType fromValue(String v) {
    for (StatementType c : StatementType.values()) {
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
