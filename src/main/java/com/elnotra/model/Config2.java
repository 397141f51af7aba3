/*
 * Mutable holder of location and naming text fields plus an enabled flag, each stored and returned
 * through a plain getter and setter with no validation. Path, folder, fileName and prefix are kept
 * apart and never combined here.
 */
package com.elnotra.model;

public class Config2 extends BaseResource
{
  protected String name;
  
  protected String path;
  
  protected String host;
  
  protected String address;
  
  protected String label;
  
  protected String fileName;
  
  protected String folder;
  
  protected String prefix;
  
  /**
   * Primitive, so a Config2 that was never given a value reads as disabled, and that cannot be
   * told apart from an explicit false. Task keeps its config as one of these.
   */
  protected boolean enabled;
  
  public String getName() {
    return this.name;
  }
  
  public void setName(String value) {
    this.name = value;
  }
  
  public void setEnabled(boolean value) {
    this.enabled = value;
  }
  
  public String getPath() {
    return this.path;
  }
  
  public void setPath(String value) {
    this.path = value;
  }
  
  public String getHost() {
    return this.host;
  }
  
  public void setHost(String value) {
    this.host = value;
  }
  
  public String getAddress() {
    return this.address;
  }
  
  public void setAddress(String value) {
    this.address = value;
  }
  
  public String getLabel() {
    return this.label;
  }
  
  public void setLabel(String value) {
    this.label = value;
  }
  
  public String getFileName() {
    return this.fileName;
  }
  
  public void setFileName(String value) {
    this.fileName = value;
  }
  
  public String getFolder() {
    return this.folder;
  }
  
  public void setFolder(String value) {
    this.folder = value;
  }
  
  public String getPrefix() {
    return this.prefix;
  }
  
  public void setPrefix(String value) {
    this.prefix = value;
  }
  
  public boolean isEnabled() {
    return this.enabled;
  }
}
