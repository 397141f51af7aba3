/*
 * Name, path and size of one file entry, held as given; size is a primitive long that defaults to
 * 0 and is not checked for negative values.
 */
package com.elnotra.model;

public class FileEntry extends BaseResource
{
  protected String name;
  
  protected String path;
  
  protected long size;
  
  public String getName() {
    return this.name;
  }
  
  public void setSize(long value) {
    this.size = value;
  }
  
  public void setName(String value) {
    this.name = value;
  }
  
  public String getPath() {
    return this.path;
  }
  
  public void setPath(String value) {
    this.path = value;
  }
  
  public long getSize() {
    return this.size;
  }
}
