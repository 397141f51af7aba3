/*
 * An Endpoint subtype that carries a list of Schedule entries and a count.
 */
package com.elnotra.ui.rest.nga.data.v501;

import java.util.ArrayList;
import java.util.List;

public class Schedules extends Endpoint {
  protected List<Schedule> schedules;
  /**
   * The count is set separately and is not derived from the list size or checked against it.
   */
  protected int count;

  public int getCount() {
    return count;
  }

  /**
   * Creates the list lazily, so it is never null when returned.
   */
  public List<Schedule> getSchedule() {
    if (schedules == null) {
      schedules = new ArrayList<>();
    }
    return this.schedules;
  }

  public void setCount(int count) {
    this.count = count;
  }
}
