/*
 * Records one trouble with a name, a critical flag and an occured value.
 */
package com.elnotra.ui.rest.nga.data.v501;

public class Trouble {
  protected boolean critical;
  protected String name;
  /**
   * The occured value is a boxed Long and is null when unset. The critical flag is a primitive
   * boolean that defaults to false.
   */
  protected Long occured;

  public String getName() {
    return name;
  }

  public Long getOccured() {
    return occured;
  }

  public boolean isCritical() {
    return critical;
  }

  public void setCritical(boolean critical) {
    this.critical = critical;
  }

  public void setName(String name) {
    this.name = name;
  }

  public void setOccured(Long occured) {
    this.occured = occured;
  }
}
