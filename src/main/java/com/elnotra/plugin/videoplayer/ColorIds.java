/*
 * Republishes the generated color resource ids under a class of its own, so code can name colors
 * through ColorIds instead of R.color. Each constant is initialized from the R.color field of the
 * same name, so renaming or deleting a color resource breaks compilation here first. The class
 * holds only static ids and no state; turning an id into an actual color value is left to whoever
 * reads it, through a Context or Resources.
 */
package com.elnotra.plugin.videoplayer;

public final class ColorIds {
    /**
     * General colors: the welcome screen, the help fragment background, and the start, end and
     * push values of the upbar and button gradients.
     */
    public static final int CONFIG_WELCOME_BGCOLOR = R.color.CONFIG_WELCOME_BGCOLOR;
    public static final int background_fragment_help = R.color.background_fragment_help;
    public static final int upbar_gradient_start = R.color.upbar_gradient_start;
    public static final int upbar_gradient_end = R.color.upbar_gradient_end;
    public static final int button_gradient_start = R.color.button_gradient_start;
    public static final int button_gradient_end = R.color.button_gradient_end;
    public static final int button_gradient_push = R.color.button_gradient_push;
    public static final int text_colors = R.color.text_colors;

    /**
     * Colors for the multimedia history screen, grouped by the part they style: navigation bar,
     * title, tab dots (active, inactive, border), timeline (labels, playhead, background), capture
     * button (normal and clicked), and clip slider (fill, progress fill, stroke) with its time
     * text.
     */
    public static final int multimedia_history_background_color = R.color.multimedia_history_background_color;
    public static final int multimedia_history_navigation_bar_background_color = R.color.multimedia_history_navigation_bar_background_color;
    public static final int multimedia_history_navigation_bar_button_text_color = R.color.multimedia_history_navigation_bar_button_text_color;
    public static final int multimedia_history_navigation_bar_button_color = R.color.multimedia_history_navigation_bar_button_color;
    public static final int multimedia_history_title_text_color = R.color.multimedia_history_title_text_color;
    public static final int multimedia_history_tab_dot_active_color = R.color.multimedia_history_tab_dot_active_color;
    public static final int multimedia_history_tab_dot_border_color = R.color.multimedia_history_tab_dot_border_color;
    public static final int multimedia_history_tab_dot_inactive_color = R.color.multimedia_history_tab_dot_inactive_color;
    public static final int multimedia_history_timeline_label_color = R.color.multimedia_history_timeline_label_color;
    public static final int multimedia_history_timeline_offset_quadrilateral_color = R.color.multimedia_history_timeline_offset_quadrilateral_color;
    public static final int multimedia_history_timeline_playhead_color = R.color.multimedia_history_timeline_playhead_color;
    public static final int multimedia_history_timeline_background_color = R.color.multimedia_history_timeline_background_color;
    public static final int multimedia_history_capture_button_bg_color = R.color.multimedia_history_capture_button_bg_color;
    public static final int multimedia_history_capture_button_bg_clicked_color = R.color.multimedia_history_capture_button_bg_clicked_color;
    public static final int multimedia_history_captured_text_color = R.color.multimedia_history_captured_text_color;
    public static final int multimedia_history_clip_slider_fill_color = R.color.multimedia_history_clip_slider_fill_color;
    public static final int multimedia_history_clip_slider_progress_fill_color = R.color.multimedia_history_clip_slider_progress_fill_color;
    public static final int multimedia_history_clip_slider_stroke_color = R.color.multimedia_history_clip_slider_stroke_color;
    public static final int multimedia_history_clip_time_text_color = R.color.multimedia_history_clip_time_text_color;
}
