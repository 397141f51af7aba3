/*
 * Command2 list created lazily by getSteps and returned live. Task stores one of these as its
 * steps, and count is set apart from the list.
 */
package com.elnotra.model;

import java.util.ArrayList;
import java.util.List;

public class StepList extends BaseResource
{
  protected List<Command2> steps;
  
  protected int count;
  
  public List<Command2> getSteps()
  {
    if (this.steps == null) {
      this.steps = new ArrayList();
    }
    return this.steps;
  }
  
  public void setCount(int value) {
    this.count = value;
  }
  
  public int getCount() {
    return this.count;
  }
}
