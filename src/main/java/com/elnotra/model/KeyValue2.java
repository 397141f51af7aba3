/*
 * Plain pair of key and value strings with no BaseResource parent; both are stored as given and
 * may be null.
 */
package com.elnotra.model;

public class KeyValue2
{
  protected String key;
  
  protected String value;
  
  public String getKey()
  {
    return this.key;
  }
  
  public void setKey(String value) {
    this.key = value;
  }
  
  public String getValue() {
    return this.value;
  }
  
  public void setValue(String value) {
    this.value = value;
  }
}
