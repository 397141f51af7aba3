/*
 * Lists four tiers, each with a lowercase text form, and converts that text back to a constant.
 */
package com.elnotra.ui.rest.nga.data.v501;

public enum Tier {
  GOLD("gold"),
  SILVER("silver"),
  BRONZE("bronze"),
  TEST("test");
  private final String value;

  Tier(String v) {
    value = v;
  }

  /**
   * Matches exactly: "gold" gives GOLD, while "GOLD" or null throws IllegalArgumentException.
   */
  public static Tier fromValue(String v) {
    for (Tier c : Tier.values()) {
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
