/*
 * Holds a registry entry, a list of kits and a count as plain mutable fields. The kit list is
 * created on first read, so getKit never returns null.
 */
package com.elnotra.ui.rest.nga.data.v501;

import java.util.ArrayList;
import java.util.List;

public class Result {
  protected RegistryEntry registryEntry;
  protected List<Kit> kits;
  protected int count;

  public int getCount() {
    return count;
  }

  /**
   * There is no setter for the kits, so callers add them by changing the returned live list. The
   * count is set on its own and is never matched against the list size.
   */
  public List<Kit> getKit() {
    if (kits == null) {
      kits = new ArrayList<>();
    }
    return this.kits;
  }

  public RegistryEntry getRegistryEntry() {
    return registryEntry;
  }

  public void setCount(int count) {
    this.count = count;
  }

  public void setRegistryEntry(RegistryEntry registryEntry) {
    this.registryEntry = registryEntry;
  }
}
