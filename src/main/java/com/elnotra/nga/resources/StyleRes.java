/*
 * Holds one int constant, DialogAnimation, with value 0x7f0e0000.
 */
package com.elnotra.nga.resources;

public final class StyleRes {
  public static final int DialogAnimation = 0x7f0e0000;
}
