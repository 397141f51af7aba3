/*
 * Lists 14 int constants from 0x7f060000 to 0x7f06000d, one apart in alphabetical order of name.
 */
package com.elnotra.nga.resources;

public final class RawRes {
  public static final int activities = 0x7f060000;
  public static final int cacerts = 0x7f060001;
  public static final int event_clip = 0x7f060002;
  public static final int event_motion = 0x7f060003;
  public static final int event_picture = 0x7f060004;
  public static final int player_next = 0x7f060005;
  public static final int player_next_disabled = 0x7f060006;
  public static final int player_pause = 0x7f060007;
  public static final int player_play = 0x7f060008;
  public static final int player_prev = 0x7f060009;
  public static final int player_prev_disabled = 0x7f06000a;
  public static final int player_replay = 0x7f06000b;
  public static final int player_thumb = 0x7f06000c;
  /**
   * Same simple name as IdRes.video but a different value; refer to it as RawRes.video wherever
   * both classes are in scope.
   */
  public static final int video = 0x7f06000d;
}
