/*
 * An Endpoint subtype that holds a list of Server entries and a count set separately from that
 * list.
 */
package com.elnotra.ui.rest.nga.data.v501;

import java.util.ArrayList;
import java.util.List;

public class Servers extends Endpoint {
  protected List<Server> servers;
  protected int count;

  public int getCount() {
    return count;
  }

  /**
   * Returns the live list, creating it empty on first access, because no setter exists.
   */
  public List<Server> getServer() {
    if (servers == null) {
      servers = new ArrayList<>();
    }
    return this.servers;
  }

  public void setCount(int count) {
    this.count = count;
  }
}
