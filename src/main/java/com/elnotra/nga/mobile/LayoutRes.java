/*
 * Declares 22 int constants under the high part 0x7f03, numbered 0x7f030000 to 0x7f030015 in the
 * order their names sort, with each value used once.
 */
package com.elnotra.nga.mobile;

public final class LayoutRes {
    /**
     * The activity_ names open the range at 0x7f030000 to 0x7f030002.
     */
    public static final int activity_main = 0x7f030000;
    public static final int activity_media_host = 0x7f030001;
    public static final int activity_timeline_help = 0x7f030002;
    public static final int cardwebview = 0x7f030003;
    public static final int cmp_progress_indicator = 0x7f030004;
    public static final int cmp_surfacecontainer = 0x7f030005;
    public static final int debug_panel = 0x7f030006;
    public static final int fragment_live_video = 0x7f030007;
    public static final int fragment_media_host = 0x7f030008;
    public static final int fragment_picture = 0x7f030009;
    public static final int fragment_timeline_help = 0x7f03000a;
    /**
     * The four include_ names are contiguous, 0x7f03000b to 0x7f03000e.
     */
    public static final int include_live_player = 0x7f03000b;
    public static final int include_navigation_overlay = 0x7f03000c;
    public static final int include_navigationbar = 0x7f03000d;
    public static final int include_upbar_and_buttons = 0x7f03000e;
    public static final int media_controller = 0x7f03000f;
    public static final int picture_viewer = 0x7f030010;
    public static final int plugin_shellservices = 0x7f030011;
    public static final int splash_dialog = 0x7f030012;
    public static final int video_loading_progress = 0x7f030013;
    /**
     * video_player comes before video_player_live because a name sorts ahead of any longer name it
     * is a prefix of.
     */
    public static final int video_player = 0x7f030014;
    public static final int video_player_live = 0x7f030015;
}
