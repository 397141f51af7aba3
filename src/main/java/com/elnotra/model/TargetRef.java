/*
 * Holds a single InterestList reference, stored and returned as given.
 */
package com.elnotra.model;

public class TargetRef extends BaseResource
{
  protected InterestList target;
  
  public InterestList getTarget() {
    return this.target;
  }
  
  public void setTarget(InterestList value) {
    this.target = value;
  }
}
