/*
 * Extends Device2 with one extra details reference, stored and returned as given.
 */
package com.elnotra.model;

public class DetailedStep extends Device2
{
  protected DeviceSummaryPage details;
  
  public void setDetails(DeviceSummaryPage value)
  {
    this.details = value;
  }
  
  public DeviceSummaryPage getDetails() {
    return this.details;
  }
}
