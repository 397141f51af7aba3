/*
 * An Endpoint subtype that gives a time zone an id, a name and an offset in milliseconds.
 */
package com.elnotra.ui.rest.nga.data.v501;

public class Timezone extends Endpoint {
  protected String id;
  protected String name;
  /**
   * The offset is a primitive long, so an unset offset reads 0, the same as a real zero offset.
   */
  protected long offsetMillis;

  public String getId() {
    return id;
  }

  public String getName() {
    return name;
  }

  public long getOffsetMillis() {
    return offsetMillis;
  }

  public void setId(String id) {
    this.id = id;
  }

  public void setName(String name) {
    this.name = name;
  }

  public void setOffsetMillis(long offsetMillis) {
    this.offsetMillis = offsetMillis;
  }
}
