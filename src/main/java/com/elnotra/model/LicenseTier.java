package com.elnotra.model;

public enum LicenseTier
{
  GOLD("gold"), 
  SILVER("silver"), 
  BRONZE("bronze"), 
  TEST("test");
  
  private final String label;
  
  private LicenseTier(String label)
  {
    this.label = label;
  }
  
  public String getLabel() { 
    return this.label; 
  }
  
  /**
   * Labels are lower case and matched exactly: "gold" gives GOLD, while "Gold", unknown text or
   * null throw IllegalArgumentException.
   */
  public static LicenseTier fromValue(String name) { 
    for (LicenseTier item : values()) {
      if (item.label.equals(name))
        return item; 
    }
    throw new IllegalArgumentException(name);
  }

  /** The wire string, written by the binder and read back by fromValue. */
  public String value() {
    return label;
  }
}
