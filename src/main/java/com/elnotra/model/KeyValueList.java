/*
 * List of KeyValue2 pairs, created lazily by getEntries and returned live. Duplicate keys are
 * allowed, and count is set apart from the list.
 */
package com.elnotra.model;

import java.util.ArrayList;
import java.util.List;

public class KeyValueList extends BaseResource
{
  protected List<KeyValue2> entries;
  
  protected int count;
  
  public List<KeyValue2> getEntries()
  {
    if (this.entries == null) {
      this.entries = new ArrayList();
    }
    return this.entries;
  }
  
  public void setCount(int value) {
    this.count = value;
  }
  
  public int getCount() {
    return this.count;
  }
}
