/*
 * Holds one int constant, config, with value 0x7f050000 and nothing else.
 */
package com.elnotra.nga.resources;

public final class XmlRes {
  public static final int config = 0x7f050000;
}
