/*
 * Lists raw resource ids as int constants, each copied from the R.raw field of the same name.
 */
package com.elnotra.plugin.videoplayer;

public final class RawIds {
    public static final int cacerts = R.raw.cacerts;
    public static final int activities = R.raw.activities;
    public static final int video = R.raw.video;

    /**
     * Raw resources for event types (clip, motion, picture) and for player controls, where next
     * and prev each come with a disabled variant.
     */
    public static final int event_clip = R.raw.event_clip;
    public static final int event_motion = R.raw.event_motion;
    public static final int event_picture = R.raw.event_picture;
    public static final int player_next = R.raw.player_next;
    public static final int player_next_disabled = R.raw.player_next_disabled;
    public static final int player_pause = R.raw.player_pause;
    public static final int player_play = R.raw.player_play;
    public static final int player_prev = R.raw.player_prev;
    public static final int player_prev_disabled = R.raw.player_prev_disabled;
    public static final int player_replay = R.raw.player_replay;
    public static final int player_thumb = R.raw.player_thumb;
}
