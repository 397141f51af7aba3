/*
 * Holds two int constants, fade_in and fade_out, with consecutive values.
 */
package com.elnotra.nga.resources;

public final class AnimRes {
  public static final int fade_in = 0x7f040000;
  public static final int fade_out = 0x7f040001;
}
