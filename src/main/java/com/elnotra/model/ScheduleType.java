package com.elnotra.model;

public enum ScheduleType
{
  ONETIME("Onetime"), REPEATING("Repeating"), RANDOM("Random"), MONITOR("Monitor");
  
  private final String label;
  
  private ScheduleType(String label)
  {
    this.label = label;
  }
  
  public String getLabel() { 
    return this.label; 
  }
  
  /**
   * Matches the label, not the constant name, case-sensitively. "Repeating" gives REPEATING;
   * "REPEATING", unknown text or null throw IllegalArgumentException carrying the input.
   */
  public static ScheduleType fromValue(String name) { 
    for (ScheduleType item : values()) {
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
