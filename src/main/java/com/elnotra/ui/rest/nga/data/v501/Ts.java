/*
 * Extends Instance with one nullable Apps reference, exposed through a plain getter and setter.
 */
package com.elnotra.ui.rest.nga.data.v501;

public class Ts extends Instance {
  protected Apps apps;

  public Apps getApps() {
    return apps;
  }

  public void setApps(Apps apps) {
    this.apps = apps;
  }
}
