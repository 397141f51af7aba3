/*
 * An Endpoint subtype that holds a list of Trouble entries and a count.
 */
package com.elnotra.ui.rest.nga.data.v501;

import java.util.ArrayList;
import java.util.List;

public class Troubles extends Endpoint {
  protected List<Trouble> troubles;
  protected int count;

  public int getCount() {
    return count;
  }

  /**
   * Returns the live list, creating it empty the first time; the count is not updated when items
   * are added.
   */
  public List<Trouble> getTrouble() {
    if (troubles == null) {
      troubles = new ArrayList<>();
    }
    return this.troubles;
  }

  public void setCount(int count) {
    this.count = count;
  }
}
