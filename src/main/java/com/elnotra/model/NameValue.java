/*
 * Pair of strings named first and second, stored as given, with no link between them and no
 * BaseResource parent.
 */
package com.elnotra.model;

public class NameValue
{
  protected String first;
  
  protected String second;
  
  public String getFirst()
  {
    return this.first;
  }
  
  public void setFirst(String value) {
    this.first = value;
  }
  
  public String getSecond() {
    return this.second;
  }
  
  public void setSecond(String value) {
    this.second = value;
  }
}
