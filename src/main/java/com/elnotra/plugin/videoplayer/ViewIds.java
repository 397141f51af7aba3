/*
 * Gathers the view ids from R.id into one class so views can be looked up by named constants. The
 * ids cover the video and picture containers, progress indicators, the upbar and media buttons,
 * the timeline with its edges and time hint, the navigation bar and the media controller widgets.
 * Each constant equals the id a findViewById lookup expects, and an id only finds a view inside a
 * layout that declares a view with it.
 */
package com.elnotra.plugin.videoplayer;

public final class ViewIds {

    /**
     * Containers and the pager that host video, pictures, help and zoom map content.
     */
    public static final int video = R.id.video;
    public static final int pager = R.id.pager;
    public static final int leftEdge = R.id.leftEdge;
    public static final int rightEdge = R.id.rightEdge;
    public static final int helpScreen = R.id.helpScreen;
    public static final int surface_container = R.id.surface_container;
    public static final int cntZoomMapContainer = R.id.cntZoomMapContainer;
    public static final int video_player_fragment_container = R.id.video_player_fragment_container;
    public static final int video_player_container = R.id.video_player_container;
    public static final int fragment_container = R.id.fragment_container;

    /**
     * Progress indicators, message text, picture container and a test button id.
     */
    public static final int progressIndicator = R.id.progressIndicator;
    public static final int ctlProgressIndicator = R.id.ctlProgressIndicator;
    public static final int txtMessage = R.id.txtMessage;
    public static final int picture_container = R.id.picture_container;
    public static final int cntProgress = R.id.cntProgress;
    public static final int btnTESTBUTTON = R.id.btnTESTBUTTON;


    /**
     * Overlay chrome: bottom bar, navigation overlay, upbar with back and capture buttons, camera
     * name caption, clip controller, event caption and the media bar with picture and video
     * buttons.
     */
    public static final int bottomBar = R.id.bottomBar;
    public static final int container = R.id.container;
    public static final int btnOpen = R.id.btnOpen;
    public static final int navigationOverlay = R.id.navigationOverlay;
    public static final int upbar = R.id.upbar;
    public static final int buttonBack = R.id.buttonBack;
    public static final int buttonCapture = R.id.buttonCapture;
    public static final int captionCameraName = R.id.captionCameraName;
    public static final int videoClipControllerView = R.id.videoClipControllerView;
    public static final int mediaEventCaption = R.id.mediaEventCaption;
    public static final int mediabar = R.id.mediabar;
    public static final int mediabuttons = R.id.mediabuttons;
    public static final int buttonTakePicture = R.id.buttonTakePicture;
    public static final int buttonTakeVideo = R.id.buttonTakeVideo;

    /**
     * Timeline parts: container, scroller, view, loader, prev and next buttons, edges, tab
     * indicator and time hint.
     */
    public static final int timelineContainer = R.id.timelineContainer;
    public static final int timelineScroller = R.id.timelineScroller;
    public static final int timelineView = R.id.timelineView;
    public static final int timelineLoader = R.id.timelineLoader;
    public static final int buttonPrev = R.id.buttonPrev;
    public static final int buttonNext = R.id.buttonNext;

    public static final int timelineLeftEdge = R.id.timelineLeftEdge;
    public static final int tabIndicator = R.id.tabIndicator;
    public static final int timelineRightEdge = R.id.timelineRightEdge;
    public static final int timelineTimeHint = R.id.timelineTimeHint;

    public static final int navigationBar = R.id.navigationBar;
    public static final int textViewCameraName = R.id.textViewCameraName;

    public static final int media_bar = R.id.media_bar;
    public static final int media_fragment = R.id.media_fragment;

    /**
     * Media controller widgets: play/pause button, current time text and progress bar.
     */
    public static final int button_play_pause = R.id.button_play_pause;
    public static final int time_current = R.id.time_current;
    public static final int mediacontroller_progress = R.id.mediacontroller_progress;
    public static final int main = R.id.main;


    public static final int textViewPictureCaption = R.id.textViewPictureCaption;

    // zoommap
    public static final int txtZoomLevel = R.id.txtZoomLevel;
}
