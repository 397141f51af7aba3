/*
 * An Endpoint subtype that holds a list of Timezone entries and a count.
 */
package com.elnotra.ui.rest.nga.data.v501;

import java.util.ArrayList;
import java.util.List;

public class Timezones extends Endpoint {
  protected List<Timezone> timezones;
  /**
   * The count is set separately and is never compared with the list size.
   */
  protected int count;

  public int getCount() {
    return count;
  }

  /**
   * Creates the list on first access and returns it live.
   */
  public List<Timezone> getTimezone() {
    if (timezones == null) {
      timezones = new ArrayList<>();
    }
    return this.timezones;
  }

  public void setCount(int count) {
    this.count = count;
  }
}
