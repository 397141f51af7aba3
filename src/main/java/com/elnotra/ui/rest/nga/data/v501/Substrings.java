/*
 * An Endpoint subtype that holds a list of strings. The list is created empty on first read
 * through getSubstring, which returns the live list for callers to add to.
 */
package com.elnotra.ui.rest.nga.data.v501;

import java.util.ArrayList;
import java.util.List;

public class Substrings extends Endpoint {
  protected List<String> substrings;

  public List<String> getSubstring() {
    if (substrings == null) {
      substrings = new ArrayList<>();
    }
    return this.substrings;
  }
}
