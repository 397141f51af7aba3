/*
 * Two int constants, codecIds and codecValues, one apart; nothing here links the pair.
 */
package com.elnotra.nga.resources;

public final class ArrayRes {
  public static final int codecIds = 0x7f070000;
  public static final int codecValues = 0x7f070001;
}
