package com.elnotra.model;

public enum ActionType
{
  ASSIGN("Assign"), DURATION("Duration"), RECORD("Record"), CONDITIONAL("Conditional");
  
  private final String label;
  
  private ActionType(String label)
  {
    this.label = label;
  }
  
  public String getLabel() { 
    return this.label; 
  }
  
  /**
   * Matches the label case-sensitively: "Conditional" gives CONDITIONAL, while "conditional",
   * unknown text or null throw IllegalArgumentException.
   */
  public static ActionType fromValue(String name) { 
    for (ActionType item : values()) {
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
