/*
 * Defines 21 int constants from 0x7f020000 to 0x7f020014, counting up by one in the alphabetical
 * order of their names, with no field referring to another.
 */
package com.elnotra.nga.resources;

public final class DrawableRes {
  public static final int background = 0x7f020000;
  public static final int button = 0x7f020001;
  public static final int button_light = 0x7f020002;
  public static final int button_shape_live_video = 0x7f020003;
  public static final int camera_indicator = 0x7f020004;
  public static final int dialog = 0x7f020005;
  /**
   * edge_left and edge_right (0x7f020006, 0x7f020007) are distinct from timeline_edge_left and
   * timeline_edge_right (0x7f020010, 0x7f020011); a caller must choose by full name, since both
   * pairs are plain int.
   */
  public static final int edge_left = 0x7f020006;
  public static final int edge_right = 0x7f020007;
  public static final int ic_exit = 0x7f020008;
  public static final int icon = 0x7f020009;
  public static final int launchbg = 0x7f02000a;
  public static final int player_next_button = 0x7f02000b;
  public static final int player_prev_button = 0x7f02000c;
  public static final int player_seekbar_progress_bg = 0x7f02000d;
  public static final int tabdot_active = 0x7f02000e;
  public static final int tabdot_inactive = 0x7f02000f;
  public static final int timeline_edge_left = 0x7f020010;
  public static final int timeline_edge_right = 0x7f020011;
  public static final int timeline_time_hint_bg = 0x7f020012;
  public static final int upbar_shape = 0x7f020013;
  public static final int welcomescreenlogo = 0x7f020014;
}
