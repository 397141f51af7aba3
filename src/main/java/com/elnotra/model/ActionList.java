/*
 * Action list whose getActions creates the list on first call and then returns that same live list
 * for callers to fill; count is set separately and is never taken from the list size.
 */
package com.elnotra.model;

import java.util.ArrayList;
import java.util.List;

public class ActionList extends BaseResource
{
  protected List<Action> actions;
  
  protected int count;
  
  public List<Action> getActions()
  {
    if (this.actions == null) {
      this.actions = new ArrayList();
    }
    return this.actions;
  }
  
  public void setCount(int value) {
    this.count = value;
  }
  
  public int getCount() {
    return this.count;
  }
}
