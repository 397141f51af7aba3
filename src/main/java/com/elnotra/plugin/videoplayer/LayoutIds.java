/*
 * Maps generated layout resource ids to int constants, grouped as host activities and fragments,
 * timeline help screens, reusable includes, and player or progress components.
 */
package com.elnotra.plugin.videoplayer;

public final class LayoutIds {

    /**
     * Top-level layouts for the picture viewer, media controller, host and main activities, and
     * the media, live video and picture fragments.
     */
    public static final int picture_viewer = R.layout.picture_viewer;
    public static final int media_controller = R.layout.media_controller;
    public static final int activity_media_host = R.layout.activity_media_host;
    public static final int activity_main = R.layout.activity_main;
    public static final int fragment_media_host = R.layout.fragment_media_host;
    public static final int fragment_live_video = R.layout.fragment_live_video;
    public static final int fragment_picture = R.layout.fragment_picture;

    public static final int activity_timeline_help = R.layout.activity_timeline_help;
    public static final int fragment_timeline_help = R.layout.fragment_timeline_help;

    /**
     * Layouts named include_ are pieces for inclusion in other layouts: live player, navigation
     * overlay and bar, and the upbar with its buttons.
     */
    public static final int include_live_player = R.layout.include_live_player;
    public static final int include_navigation_overlay = R.layout.include_navigation_overlay;
    public static final int include_navigationbar = R.layout.include_navigationbar;
    public static final int include_upbar_and_buttons = R.layout.include_upbar_and_buttons;

    public static final int cmp_progress_indicator = R.layout.cmp_progress_indicator;
    public static final int cmp_surfacecontainer = R.layout.cmp_surfacecontainer;
    public static final int video_loading_progress = R.layout.video_loading_progress;
    public static final int video_player_live = R.layout.video_player_live;
    public static final int video_player = R.layout.video_player;
}
