/*
 * Collects drawable resource ids as int constants for buttons, dialogs, edges, the upbar, tab dots
 * and timeline decorations.
 */
package com.elnotra.plugin.videoplayer;

public final class DrawableIds {

    public static final int button = R.drawable.button;
    public static final int button_light = R.drawable.button_light;
    public static final int camera_indicator = R.drawable.camera_indicator;
    public static final int button_shape_live_video = R.drawable.button_shape_live_video;
    public static final int dialog = R.drawable.dialog;
    public static final int edge_left = R.drawable.edge_left;
    public static final int edge_right = R.drawable.edge_right;
    public static final int upbar_shape = R.drawable.upbar_shape;
    /**
     * Tab dots come as an active and an inactive pair, and timeline edges as a left and right
     * pair.
     */
    public static final int tabdot_active = R.drawable.tabdot_active;
    public static final int tabdot_inactive = R.drawable.tabdot_inactive;
    public static final int timeline_edge_left = R.drawable.timeline_edge_left;
    public static final int timeline_edge_right = R.drawable.timeline_edge_right;
    public static final int timeline_time_hint_bg = R.drawable.timeline_time_hint_bg;

    /**
     * Drawables for the player controls: seek bar progress background and the previous and next
     * buttons.
     */
    public static final int player_seekbar_progress_bg = R.drawable.player_seekbar_progress_bg;
    public static final int player_prev_button = R.drawable.player_prev_button;
    public static final int player_next_button = R.drawable.player_next_button;
}
