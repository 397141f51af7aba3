/*
 * An Endpoint subtype that holds a list of User entries and a count set independently of it.
 */
package com.elnotra.ui.rest.nga.data.v501;

import java.util.ArrayList;
import java.util.List;

public class SiteUsers extends Endpoint {
  protected List<User> users;
  protected int count;

  public int getCount() {
    return count;
  }

  /**
   * Creates the list lazily so it is never null; users are added by changing it directly.
   */
  public List<User> getUser() {
    if (users == null) {
      users = new ArrayList<>();
    }
    return this.users;
  }

  public void setCount(int count) {
    this.count = count;
  }
}
