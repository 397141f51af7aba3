/*
 * An Endpoint subtype that holds a list of Statement entries and a count.
 */
package com.elnotra.ui.rest.nga.data.v501;

import java.util.ArrayList;
import java.util.List;

public class Statements extends Endpoint {
  protected List<Statement> statements;
  /**
   * The count is stored on its own and is not kept in step with the list size.
   */
  protected int count;

  public int getCount() {
    return count;
  }

  /**
   * Creates the list on the first call, so callers always receive a live, non-null list.
   */
  public List<Statement> getStatement() {
    if (statements == null) {
      statements = new ArrayList<>();
    }
    return this.statements;
  }

  public void setCount(int count) {
    this.count = count;
  }
}
