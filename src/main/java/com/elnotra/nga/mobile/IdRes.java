/*
 * Lists 57 int constants under the high part 0x7f0b. Unlike the other classes of 0x7f constants
 * here, the values do not follow the name order. The names are sorted by character code, but the
 * values are scattered: bottomBar is 0x7f0b0022, while btnOpen right after it is 0x7f0b0001.
 * Checked one by one, the 57 values are all distinct and fill 0x7f0b0000 to 0x7f0b0038 with no
 * gap, so the lowest value still free is 0x7f0b0039.
 */
package com.elnotra.nga.mobile;

public final class IdRes {
    public static final int bottomBar = 0x7f0b0022;
    public static final int btnOpen = 0x7f0b0001;
    public static final int btnTESTBUTTON = 0x7f0b0015;
    public static final int buttonBack = 0x7f0b0019;
    public static final int buttonCapture = 0x7f0b001b;
    public static final int buttonNext = 0x7f0b0029;
    public static final int buttonPrev = 0x7f0b0027;
    public static final int buttonTakePicture = 0x7f0b0020;
    public static final int buttonTakeVideo = 0x7f0b0021;
    public static final int button_play_pause = 0x7f0b0030;
    public static final int captionCameraName = 0x7f0b001a;
    public static final int cntProgress = 0x7f0b000b;
    public static final int cntZoomMapContainer = 0x7f0b000f;
    public static final int container = 0x7f0b0007;
    public static final int content = 0x7f0b000a;
    public static final int ctlProgressIndicator = 0x7f0b0012;
    public static final int fragment_container = 0x7f0b0002;
    public static final int helpScreen = 0x7f0b0006;
    public static final int leftEdge = 0x7f0b0004;
    /**
     * In listed order the three linearLayout entries take 0x7f0b0036, 0x7f0b0035 and 0x7f0b0037,
     * so even adjacent names are not numbered in sequence.
     */
    public static final int linearLayout1 = 0x7f0b0036;
    public static final int linearLayout_dummy1 = 0x7f0b0035;
    public static final int linearLayout_dummy2 = 0x7f0b0037;
    public static final int main = 0x7f0b0033;
    public static final int mediaEventCaption = 0x7f0b001d;
    /**
     * media_bar (0x7f0b002f) and mediabar two lines below (0x7f0b001c) are distinct constants with
     * distinct values.
     */
    public static final int media_bar = 0x7f0b002f;
    public static final int media_fragment = 0x7f0b0013;
    public static final int mediabar = 0x7f0b001c;
    public static final int mediabuttons = 0x7f0b001f;
    public static final int mediacontroller_progress = 0x7f0b0031;
    public static final int navigationBar = 0x7f0b002d;
    public static final int navigationOverlay = 0x7f0b0017;
    public static final int pager = 0x7f0b0003;
    public static final int picture_container = 0x7f0b0016;
    public static final int progressIndicator = 0x7f0b000c;
    public static final int rightEdge = 0x7f0b0005;
    public static final int surface_container = 0x7f0b000e;
    public static final int tabIndicator = 0x7f0b002b;
    public static final int textViewCameraName = 0x7f0b002e;
    public static final int textViewPictureCaption = 0x7f0b0034;
    public static final int time_current = 0x7f0b0032;
    public static final int timelineContainer = 0x7f0b0023;
    public static final int timelineLeftEdge = 0x7f0b0028;
    public static final int timelineLoader = 0x7f0b0026;
    public static final int timelineRightEdge = 0x7f0b002a;
    public static final int timelineScroller = 0x7f0b0024;
    public static final int timelineTimeHint = 0x7f0b002c;
    public static final int timelineView = 0x7f0b0025;
    public static final int titleTextView = 0x7f0b0009;
    public static final int titlebar = 0x7f0b0008;
    public static final int txtDebugInfo = 0x7f0b0011;
    public static final int txtMessage = 0x7f0b000d;
    public static final int txtZoomLevel = 0x7f0b0010;
    public static final int upbar = 0x7f0b0018;
    /**
     * video holds the highest value, 0x7f0b0038, even though it is not the last name.
     */
    public static final int video = 0x7f0b0038;
    public static final int videoClipControllerView = 0x7f0b001e;
    public static final int video_player_container = 0x7f0b0014;
    /**
     * The lowest value, 0x7f0b0000, sits last in the list rather than first.
     */
    public static final int video_player_fragment_container = 0x7f0b0000;
}
