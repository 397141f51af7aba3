/*
 * Lazily created live list of strings with no count field; duplicates and null elements are
 * allowed.
 */
package com.elnotra.model;

import java.util.ArrayList;
import java.util.List;

public class StringList extends BaseResource
{
  protected List<String> items;
  
  public List<String> getItems()
  {
    if (this.items == null) {
      this.items = new ArrayList();
    }
    return this.items;
  }
}
