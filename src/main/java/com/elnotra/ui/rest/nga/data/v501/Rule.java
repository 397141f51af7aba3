/*
 * Holds a rule's argument list, default value and description as plain mutable fields.
 */
package com.elnotra.ui.rest.nga.data.v501;

import java.util.ArrayList;
import java.util.List;

public class Rule {
  protected List<Arg> args;
  protected String defaultValue;
  protected String description;

  /**
   * Creates the list empty on the first call and then returns that same live list. Since there is
   * no setter, arguments are added through what this returns.
   */
  public List<Arg> getArg() {
    if (args == null) {
      args = new ArrayList<>();
    }
    return this.args;
  }

  /**
   * The getter and setter use the name default while the field is defaultValue. This is because
   * default is a Java keyword and cannot be a field name.
   */
  public String getDefault() {
    return defaultValue;
  }

  public String getDescription() {
    return description;
  }

  public void setDefault(String defaultValue) {
    this.defaultValue = defaultValue;
  }

  public void setDescription(String description) {
    this.description = description;
  }
}
