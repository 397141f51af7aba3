package com.elnotra.model;

public enum Mode
{
  NONE("None"), AUTO("Auto");
  
  private final String label;
  
  private Mode(String label)
  {
    this.label = label;
  }
  
  public String getLabel() { 
    return this.label; 
  }
  
  /**
   * Matches the label exactly and case-sensitively: "Auto" gives AUTO, while "AUTO" or null throw
   * IllegalArgumentException.
   */
  public static Mode fromValue(String name) { 
    for (Mode item : values()) {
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
