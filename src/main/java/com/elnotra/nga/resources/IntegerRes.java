/*
 * Two consecutive int constants, 0x7f0c0000 and 0x7f0c0001, with no other members.
 */
package com.elnotra.nga.resources;

public final class IntegerRes {
  public static final int CONFIG_DOUBLE_BACK_TO_EXIT_TIMEOUT = 0x7f0c0000;
  public static final int CONFIG_SELF_RESTART_DELAY = 0x7f0c0001;
}
