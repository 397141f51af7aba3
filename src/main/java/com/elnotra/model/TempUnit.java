/*
 * Two unit constants, converted to and from text by their exact names.
 */
package com.elnotra.model;

public enum TempUnit
{
  C, F;
  
  /**
   * valueOf is case-sensitive: "C" gives C, "c" throws IllegalArgumentException, and null throws
   * NullPointerException.
   */
  public static TempUnit parse(String value) {
    return valueOf(value);
  }
  
  public String getCode() {
    return name();
  }
}
