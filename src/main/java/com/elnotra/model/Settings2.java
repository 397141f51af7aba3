/*
 * Mutable holder of title, subtitle and message text, enabled, silent and logging flags, and log
 * path and level strings, all set through plain accessors.
 */
package com.elnotra.model;

public class Settings2 extends BaseResource
{
  protected String title;
  
  protected String subtitle;
  
  protected String message;
  
  /**
   * enabled, silent and logging are boxed, so each can be null, true or false; unboxing an unset
   * one throws NullPointerException.
   */
  protected Boolean enabled;
  
  protected Boolean silent;
  
  protected Boolean logging;
  
  protected String logPath;
  
  /**
   * A free string, not an enum, so any level name is accepted without checking.
   */
  protected String logLevel;
  
  public String getTitle() {
    return this.title;
  }
  
  public void setEnabled(Boolean value) {
    this.enabled = value;
  }
  
  public void setTitle(String value) {
    this.title = value;
  }
  
  public String getSubtitle() {
    return this.subtitle;
  }
  
  public void setSilent(Boolean value) {
    this.silent = value;
  }
  
  public void setSubtitle(String value) {
    this.subtitle = value;
  }
  
  public String getMessage() {
    return this.message;
  }
  
  public void setLogging(Boolean value) {
    this.logging = value;
  }
  
  public void setMessage(String value) {
    this.message = value;
  }
  
  public Boolean getEnabled() {
    return this.enabled;
  }
  
  public void setLogPath(String value) {
    this.logPath = value;
  }
  
  public Boolean getSilent() {
    return this.silent;
  }
  
  public void setLogLevel(String value) {
    this.logLevel = value;
  }
  
  public Boolean getLogging() {
    return this.logging;
  }
  
  public String getLogPath() {
    return this.logPath;
  }
  
  public String getLogLevel() {
    return this.logLevel;
  }
}
