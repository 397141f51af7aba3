/*
 * Code, used flag and optional expiry for one ticket. used is primitive and defaults to false,
 * while a null expiresAt means no expiry value was set.
 */
package com.elnotra.model;

public class Ticket
{
  protected String code;
  
  protected boolean used;
  
  protected Long expiresAt;
  
  public String getCode()
  {
    return this.code;
  }
  
  public void setExpiresAt(Long value) {
    this.expiresAt = value;
  }
  
  public void setCode(String value) {
    this.code = value;
  }
  
  public void setUsed(boolean value) {
    this.used = value;
  }
  
  public boolean isUsed() {
    return this.used;
  }
  
  public Long getExpiresAt() {
    return this.expiresAt;
  }
}
