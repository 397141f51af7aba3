/*
 * Sample list created lazily on the first getSamples call and returned live for callers to fill;
 * count is stored apart from the list size.
 */
package com.elnotra.model;

import java.util.ArrayList;
import java.util.List;

public class SampleList extends BaseResource
{
  protected List<Sample> samples;
  
  protected int count;
  
  public List<Sample> getSamples()
  {
    if (this.samples == null) {
      this.samples = new ArrayList();
    }
    return this.samples;
  }
  
  public void setCount(int value) {
    this.count = value;
  }
  
  public int getCount() {
    return this.count;
  }
}
