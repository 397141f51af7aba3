/*
 * An Endpoint subtype that holds a list of SummaryPoint entries and a separately set count.
 */
package com.elnotra.ui.rest.nga.data.v501;

import java.util.ArrayList;
import java.util.List;

public class Summary extends Endpoint {
  protected List<SummaryPoint> points;
  protected int count;

  public int getCount() {
    return count;
  }

  /**
   * Creates the list lazily and returns it live, never null.
   */
  public List<SummaryPoint> getPoint() {
    if (points == null) {
      points = new ArrayList<>();
    }
    return this.points;
  }

  public void setCount(int count) {
    this.count = count;
  }
}
