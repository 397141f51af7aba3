/*
 * Extends Endpoint with an argument list, a default value, a description and a status string, all
 * stored as plain mutable fields.
 */
package com.elnotra.ui.rest.nga.data.v501;

import java.util.ArrayList;
import java.util.List;

public class RuleCheck extends Endpoint {
  protected List<Arg> args;
  protected String defaultValue;
  protected String status;
  protected String description;

  /**
   * Creates the argument list on first use and returns the live list, so callers never get null
   * and can add to it directly.
   */
  public List<Arg> getArg() {
    if (args == null) {
      args = new ArrayList<>();
    }
    return this.args;
  }

  /**
   * The accessor is named default because the field cannot be: default is a Java keyword.
   */
  public String getDefault() {
    return defaultValue;
  }

  public String getDescription() {
    return description;
  }

  /**
   * The status is a free string and is not checked against any fixed set of values.
   */
  public String getStatus() {
    return status;
  }

  public void setDefault(String defaultValue) {
    this.defaultValue = defaultValue;
  }

  public void setDescription(String description) {
    this.description = description;
  }

  public void setStatus(String status) {
    this.status = status;
  }
}
