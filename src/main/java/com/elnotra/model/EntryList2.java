/*
 * File entry list whose getEntries creates the list lazily and returns it live for callers to
 * fill; count is stored separately and is not derived from its size.
 */
package com.elnotra.model;

import java.util.ArrayList;
import java.util.List;

public class EntryList2 extends BaseResource
{
  protected List<FileEntry> entries;
  
  protected int count;
  
  public List<FileEntry> getEntries()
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
