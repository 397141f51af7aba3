/*
 * Named group of DateRange members. getMembers creates the list lazily and returns it live, and
 * unlike most classes here this one does not extend BaseResource.
 */
package com.elnotra.model;

import java.util.ArrayList;
import java.util.List;

public class Group2
{
  protected String name;
  
  protected List<DateRange> members;
  
  public String getName()
  {
    return this.name;
  }
  
  public void setName(String value) {
    this.name = value;
  }
  
  public List<DateRange> getMembers()
  {
    if (this.members == null) {
      this.members = new ArrayList();
    }
    return this.members;
  }
}
