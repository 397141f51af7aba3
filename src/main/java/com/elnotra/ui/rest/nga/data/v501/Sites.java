/*
 * Holds a list of Site entries, a count, and references named next and prev to two other Sites
 * objects. These references let Sites objects be chained in both directions.
 */
package com.elnotra.ui.rest.nga.data.v501;

import java.util.ArrayList;
import java.util.List;

public class Sites extends Endpoint {
  protected List<Site> sites;
  protected int count;
  /**
   * Both links are null when unset, and nothing keeps them consistent. Setting a's next to b does
   * not set b's prev to a.
   */
  protected Sites next;
  protected Sites prev;

  public int getCount() {
    return count;
  }

  public Sites getNext() {
    return next;
  }

  public Sites getPrev() {
    return prev;
  }

  /**
   * Returns the live list, creating it empty on first access.
   */
  public List<Site> getSite() {
    if (sites == null) {
      sites = new ArrayList<>();
    }
    return this.sites;
  }

  public void setCount(int count) {
    this.count = count;
  }

  public void setNext(Sites next) {
    this.next = next;
  }

  public void setPrev(Sites prev) {
    this.prev = prev;
  }
}
