/*
 * An Endpoint subtype that holds a list of Rule entries.
 */
package com.elnotra.ui.rest.nga.data.v501;

import java.util.ArrayList;
import java.util.List;

public class Rules extends Endpoint {
  protected List<Rule> rules;

  /**
   * Returns the live list, creating it empty on the first call; there is no setter.
   */
  public List<Rule> getRule() {
    if (rules == null) {
      rules = new ArrayList<>();
    }
    return this.rules;
  }
}
