/*
 * Supplies 29 named int constants numbered 0x7f0a0000 through 0x7f0a001c, one step apart in the
 * order they are written. Because they are compile-time constants, a class that reads one holds
 * its own copy of the number, so editing a value here takes effect elsewhere only after those
 * classes are recompiled.
 */
package com.elnotra.nga.resources;

public final class DimenRes {
  /**
   * Every value shares the upper half 0x7f0a, which no other ...Res class here uses, so a DimenRes
   * value never equals an id from ColorRes, StringRes or any sibling ...Res class.
   */
  public static final int help_arrow_end_tail_offset = 0x7f0a0000;
  public static final int help_arrow_segment_width = 0x7f0a0001;
  public static final int help_arrow_stroke_width = 0x7f0a0002;
  public static final int help_text_right_margin = 0x7f0a0003;
  public static final int help_text_size = 0x7f0a0004;
  public static final int multimedia_history_button_icon_size = 0x7f0a0005;
  public static final int multimedia_history_clip_controller_height = 0x7f0a0006;
  public static final int multimedia_history_clip_seekbar_thumb_padding = 0x7f0a0007;
  public static final int multimedia_history_media_textview_height = 0x7f0a0008;
  public static final int multimedia_history_player_thumbbutton_icon_size = 0x7f0a0009;
  public static final int multimedia_history_tab_dot_padding = 0x7f0a000a;
  public static final int multimedia_history_tab_dot_size = 0x7f0a000b;
  public static final int multimedia_history_timeline_day_line_height = 0x7f0a000c;
  public static final int multimedia_history_timeline_day_triangle_height = 0x7f0a000d;
  public static final int multimedia_history_timeline_day_triangle_width = 0x7f0a000e;
  public static final int multimedia_history_timeline_event_icon_size = 0x7f0a000f;
  public static final int multimedia_history_timeline_height = 0x7f0a0010;
  public static final int multimedia_history_timeline_lines_width = 0x7f0a0011;
  public static final int multimedia_history_timeline_noon_line_height = 0x7f0a0012;
  public static final int multimedia_history_timeline_playhead_width = 0x7f0a0013;
  public static final int multimedia_history_timeline_text_bottom_padding = 0x7f0a0014;
  public static final int multimedia_history_timeline_text_left_padding = 0x7f0a0015;
  public static final int multimedia_history_timeline_text_overlay_text_size = 0x7f0a0016;
  public static final int multimedia_history_timeline_text_size = 0x7f0a0017;
  public static final int multimedia_history_upbar_height = 0x7f0a0018;
  public static final int multimedia_upbar_button_text_size = 0x7f0a0019;
  public static final int zoommap_container_padding_right = 0x7f0a001a;
  public static final int zoommap_container_padding_top = 0x7f0a001b;
  /**
   * Last entry, 0x7f0a001c; the three zoommap names close the list alphabetically and so take the
   * three highest values, 0x7f0a001a to 0x7f0a001c.
   */
  public static final int zoommap_text_padding_right = 0x7f0a001c;
}
