/*
 * Lists 27 int constants, one per name, whose values run from 0x7f090000 to 0x7f09001a without
 * gaps in declaration order. Each is a static final int with a literal initializer, so Java treats
 * it as a compile-time constant: callers copy the number into their own class files and can use it
 * as a switch case label.
 */
package com.elnotra.nga.resources;

public final class ColorRes {
  /**
   * Names are sorted by character code, so the uppercase CONFIG_WELCOME_BGCOLOR comes before every
   * lowercase name and takes the first value. If the gap-free numbering is kept, a new name
   * inserted alphabetically would shift the values of all later entries.
   */
  public static final int CONFIG_WELCOME_BGCOLOR = 0x7f090000;
  public static final int background_fragment_help = 0x7f090001;
  public static final int button_gradient_end = 0x7f090002;
  public static final int button_gradient_push = 0x7f090003;
  public static final int button_gradient_start = 0x7f090004;
  public static final int multimedia_history_background_color = 0x7f090005;
  public static final int multimedia_history_capture_button_bg_clicked_color = 0x7f090006;
  public static final int multimedia_history_capture_button_bg_color = 0x7f090007;
  public static final int multimedia_history_captured_text_color = 0x7f090008;
  public static final int multimedia_history_clip_slider_fill_color = 0x7f090009;
  public static final int multimedia_history_clip_slider_progress_fill_color = 0x7f09000a;
  public static final int multimedia_history_clip_slider_stroke_color = 0x7f09000b;
  public static final int multimedia_history_clip_time_text_color = 0x7f09000c;
  public static final int multimedia_history_navigation_bar_background_color = 0x7f09000d;
  public static final int multimedia_history_navigation_bar_button_color = 0x7f09000e;
  public static final int multimedia_history_navigation_bar_button_text_color = 0x7f09000f;
  public static final int multimedia_history_tab_dot_active_color = 0x7f090010;
  public static final int multimedia_history_tab_dot_border_color = 0x7f090011;
  public static final int multimedia_history_tab_dot_inactive_color = 0x7f090012;
  public static final int multimedia_history_timeline_background_color = 0x7f090013;
  public static final int multimedia_history_timeline_label_color = 0x7f090014;
  public static final int multimedia_history_timeline_offset_quadrilateral_color = 0x7f090015;
  public static final int multimedia_history_timeline_playhead_color = 0x7f090016;
  public static final int multimedia_history_title_text_color = 0x7f090017;
  public static final int text_colors = 0x7f090018;
  public static final int upbar_gradient_end = 0x7f090019;
  public static final int upbar_gradient_start = 0x7f09001a;
}
