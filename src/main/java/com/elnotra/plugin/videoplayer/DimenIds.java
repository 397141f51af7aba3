/*
 * Copies the generated dimension resource ids into named int constants, grouped by the screen
 * whose names they carry: the help overlay, the zoom map and the multimedia history views. Each
 * value is an id taken from R.dimen, not a size. Turning it into pixels needs a Resources lookup
 * at run time, so the size it yields depends on the resource qualifiers selected on the device.
 */
package com.elnotra.plugin.videoplayer;

public final class DimenIds {

    /**
     * Sizes for the help overlay's arrows (tail offset, segment width and stroke width) and for
     * its text (size and right margin).
     */
    public static final int help_arrow_end_tail_offset = R.dimen.help_arrow_end_tail_offset;
    public static final int help_arrow_segment_width = R.dimen.help_arrow_segment_width;
    public static final int help_arrow_stroke_width = R.dimen.help_arrow_stroke_width;
    public static final int help_text_size = R.dimen.help_text_size;
    public static final int help_text_right_margin = R.dimen.help_text_right_margin;

    /**
     * Paddings for the zoom map container and its text.
     */
    public static final int zoommap_container_padding_right = R.dimen.zoommap_container_padding_right;
    public static final int zoommap_container_padding_top = R.dimen.zoommap_container_padding_top;
    public static final int zoommap_text_padding_right = R.dimen.zoommap_text_padding_right;

    /**
     * Multimedia history sizes: upbar text and height, clip controller height, button icons, tab
     * dots, and the timeline's text, lines, event icons, day triangle, playhead and overall
     * height.
     */
    public static final int multimedia_upbar_button_text_size = R.dimen.multimedia_upbar_button_text_size;
    public static final int multimedia_history_clip_controller_height = R.dimen.multimedia_history_clip_controller_height;
    public static final int multimedia_history_button_icon_size = R.dimen.multimedia_history_button_icon_size;
    public static final int multimedia_history_upbar_height = R.dimen.multimedia_history_upbar_height;
    public static final int multimedia_history_tab_dot_size = R.dimen.multimedia_history_tab_dot_size;
    public static final int multimedia_history_tab_dot_padding = R.dimen.multimedia_history_tab_dot_padding;
    public static final int multimedia_history_timeline_text_size = R.dimen.multimedia_history_timeline_text_size;
    public static final int multimedia_history_timeline_text_left_padding = R.dimen.multimedia_history_timeline_text_left_padding;
    public static final int multimedia_history_timeline_text_bottom_padding = R.dimen.multimedia_history_timeline_text_bottom_padding;
    public static final int multimedia_history_timeline_lines_width = R.dimen.multimedia_history_timeline_lines_width;
    public static final int multimedia_history_timeline_day_line_height = R.dimen.multimedia_history_timeline_day_line_height;
    public static final int multimedia_history_timeline_noon_line_height = R.dimen.multimedia_history_timeline_noon_line_height;
    public static final int multimedia_history_timeline_event_icon_size = R.dimen.multimedia_history_timeline_event_icon_size;
    public static final int multimedia_history_timeline_day_triangle_height = R.dimen.multimedia_history_timeline_day_triangle_height;
    public static final int multimedia_history_timeline_day_triangle_width = R.dimen.multimedia_history_timeline_day_triangle_width;
    public static final int multimedia_history_timeline_playhead_width = R.dimen.multimedia_history_timeline_playhead_width;
    public static final int multimedia_history_timeline_height = R.dimen.multimedia_history_timeline_height;
    public static final int multimedia_history_timeline_text_overlay_text_size = R.dimen.multimedia_history_timeline_text_overlay_text_size;
    /**
     * Sizes for the player's thumb button icon, the media text view height and the padding around
     * the clip seek bar thumb.
     */
    public static final int multimedia_history_player_thumbbutton_icon_size = R.dimen.multimedia_history_player_thumbbutton_icon_size;
    public static final int multimedia_history_media_textview_height = R.dimen.multimedia_history_media_textview_height;
    public static final int multimedia_history_clip_seekbar_thumb_padding = R.dimen.multimedia_history_clip_seekbar_thumb_padding;
}
