/*
 * Schedule2 list created lazily by getSchedules and returned live. Task holds one of these, and
 * count is kept apart from the list size.
 */
package com.elnotra.model;

import java.util.ArrayList;
import java.util.List;

public class ScheduleList extends BaseResource
{
  protected List<Schedule2> schedules;
  
  protected int count;
  
  public List<Schedule2> getSchedules()
  {
    if (this.schedules == null) {
      this.schedules = new ArrayList();
    }
    return this.schedules;
  }
  
  public void setCount(int value) {
    this.count = value;
  }
  
  public int getCount() {
    return this.count;
  }
}
