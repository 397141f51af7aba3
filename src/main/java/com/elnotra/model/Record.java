/*
 * Key, value and label strings with a type and optional start and end times, all stored as given;
 * the class does not extend BaseResource.
 */
package com.elnotra.model;

public class Record
{
  protected String key;
  
  protected String value;
  
  protected String label;
  
  protected OptInStatus type;
  
  /**
   * startedAt and endedAt are boxed Long values, so null means not recorded; nothing checks that
   * the end is not before the start.
   */
  protected Long startedAt;
  
  protected Long endedAt;
  
  public String getKey()
  {
    return this.key;
  }
  
  public void setType(OptInStatus value) {
    this.type = value;
  }
  
  public void setStartedAt(Long value) {
    this.startedAt = value;
  }
  
  public void setKey(String value) {
    this.key = value;
  }
  
  public String getValue() {
    return this.value;
  }
  
  public void setEndedAt(Long value) {
    this.endedAt = value;
  }
  
  public void setValue(String value) {
    this.value = value;
  }
  
  public String getLabel() {
    return this.label;
  }
  
  public void setLabel(String value) {
    this.label = value;
  }
  
  public OptInStatus getType() {
    return this.type;
  }
  
  public Long getStartedAt() {
    return this.startedAt;
  }
  
  public Long getEndedAt() {
    return this.endedAt;
  }
}
