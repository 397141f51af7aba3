/*
 * Holds Android string resource ids as literal integers, so code can refer to them by constant
 * name. The values are fixed in source and do not follow changes to the resource table. Each one
 * has to be kept equal to the id the build assigns to the matching string.
 */
package com.elnotra.plugin.videoplayer;

/**
 * String resource ids for VPP.
 */
public final class StringResources {

    // -------------------------------------------------------------------------
    // Members & Constants
    // -------------------------------------------------------------------------

    public static final int STR_BUFFERING                       = 2131558409;
    /**
     * The STR_ constants use each id from 2131558400 through 2131558473 exactly once, spread over
     * the groups below, so a new string resource does not fit in that range without overlapping.
     */
    public static final int STR_CAMERA_CONNECTING_SECURELY      = 2131558417;
    public static final int STR_DONE                            = 2131558418;
    public static final int STR_ERROR_CAMERA_OFFLINE            = 2131558419;
    public static final int STR_ERROR_CAMERA_UNKNOWN            = 2131558420;
    public static final int STR_ERROR_CANNOT_CONNECT_TO_CAMERA  = 2131558421;
    /**
     * This id, 2131558436, is used only here; the large block below skips it between 2131558435
     * and 2131558437.
     */
    public static final int STR_ERROR_UNABLE_TO_CLEAR_PROGRESS_BAR  = 2131558436;
    public static final int STR_ERROR_UNABLE_TO_PLAY_VIDEO      = 2131558445;
    public static final int STR_RECONNECTING                    = 2131558461;

    /**
     * Declaration order does not follow numeric order; the picture button comes between the two
     * other capture ids, so nothing may depend on the order of these constants.
     */
    public static final int STR_BUTTON_CAPTURE                  = 2131558410;
    public static final int STR_BUTTON_CAPTURE_VIDEO_CLIP       = 2131558412;
    public static final int STR_BUTTON_CAPTURE_TAKE_PICTURE     = 2131558411;

    public static final int STR_ALERT_TOAST_TAKEPIC             = 2131558406;
    public static final int STR_ALERT_TOAST_TAKEVID             = 2131558407;

    /**
     * This group starts at the lowest id, 2131558400, and runs through 2131558403.
     */
    public static final int STR_VIDEO_TIMELINE_TEXT_LIVE        = 2131558400;
    public static final int STR_VPP_CONNECTION_ERROR            = 2131558401;
    public static final int STR_VPP_NO_INTERNET_CONNECTION_MESSAGE = 2131558402;
    public static final int STR_VPP_UNSUPPORTED_FORMAT          = 2131558403;

    /**
     * Ids here mostly rise with declaration order, but STR_SETTINGS (2131558464) is declared
     * before the two server URL entries (2131558462 and 2131558463).
     */
    public static final int STR_APPLICATION_VERSION_LABEL       = 2131558408;
    public static final int STR_BUTTON_OK                       = 2131558413;
    public static final int STR_BUTTON_TRY_AGAIN                = 2131558414;
    public static final int STR_BUTTON_WELCOME_LEARN_MORE_BTN_LABEL = 2131558415;
    public static final int STR_BUTTON_WELCOME_SIGN_IN_BUTTTON_LABEL = 2131558416;
    public static final int STR_ERROR_DEFAULT                   = 2131558422;
    public static final int STR_ERROR_DEFAULT_BLOCKING          = 2131558423;
    public static final int STR_ERROR_EMPTY_SERVER_URL          = 2131558424;
    public static final int STR_ERROR_HANDLE_MENU_CREATION      = 2131558425;
    public static final int STR_ERROR_HANDLE_MENU_SELECTION     = 2131558426;
    public static final int STR_ERROR_HANDLE_PAGE_ERROR         = 2131558427;
    public static final int STR_ERROR_HANDLE_PAGE_FINISHED      = 2131558428;
    public static final int STR_ERROR_SET_BASE_URL              = 2131558429;
    public static final int STR_ERROR_STARTUP                   = 2131558430;
    public static final int STR_ERROR_STARTUP_VIEW              = 2131558431;
    public static final int STR_ERROR_UNABLE_READ_DEVICE_SETTINGS = 2131558432;
    public static final int STR_ERROR_UNABLE_TO_CHECK_NETWORK_CONNECTIONS = 2131558433;
    public static final int STR_ERROR_UNABLE_TO_CLEAR_ERROR = 2131558434;
    public static final int STR_ERROR_UNABLE_TO_CLEAR_LAUNCH_SCREEN = 2131558435;
    public static final int STR_ERROR_UNABLE_TO_COMMUNICATE_WITH_SERVER = 2131558437;
    public static final int STR_ERROR_UNABLE_TO_CONNECT_TO_INTERNET = 2131558438;
    public static final int STR_ERROR_UNABLE_TO_DISPLAY_ERROR   = 2131558439;
    public static final int STR_ERROR_UNABLE_TO_DISPLAY_PROGRESS_BAR = 2131558440;
    public static final int STR_ERROR_UNABLE_TO_DOWNLOAD_VIDEO  = 2131558441;
    public static final int STR_ERROR_UNABLE_TO_HIDE_CUSTOM_VIEW = 2131558442;
    public static final int STR_ERROR_UNABLE_TO_LOAD_WEBVIEW    = 2131558443;
    public static final int STR_ERROR_UNABLE_TO_PERSIST_APP_URL = 2131558444;
    public static final int STR_ERROR_UNABLE_TO_PLAY_VIDEOSTREAM = 2131558446;
    public static final int STR_ERROR_UNABLE_TO_RESET_SETTINGS  = 2131558447;
    public static final int STR_ERROR_UNABLE_TO_SHOW_CUSTOM_VIEW = 2131558448;
    public static final int STR_ERROR_UNABLE_TO_START_LOADING_VIDEO = 2131558449;
    public static final int STR_MENU_REFRESH                    = 2131558452;
    public static final int STR_MENU_REPORTERROR                = 2131558453;
    public static final int STR_MENU_RESET                      = 2131558454;
    public static final int STR_MENU_SERVERS                    = 2131558455;
    public static final int STR_MENU_SETTINGS                   = 2131558456;
    public static final int STR_MENU_SIGNOUT                    = 2131558457;
    public static final int STR_MENU_SITES                      = 2131558458;
    public static final int STR_MENU_VERSION                    = 2131558459;
    public static final int STR_PRIVACY_URL_ERROR               = 2131558460;
    public static final int STR_SETTINGS                        = 2131558464;
    public static final int STR_SERVER_URL                      = 2131558462;
    public static final int STR_SERVER_URL_INSTRUCTIONS         = 2131558463;
    public static final int STR_UNABLE_READ_VERSION             = 2131558465;
    public static final int STR_URL_LOADING_DEFAULT             = 2131558466;
    public static final int STR_URL_SIGNING_OUT                 = 2131558467;
    public static final int STR_UTILITIES_GENERIC_PROBLEM_MSG   = 2131558468;
    public static final int STR_VIDEO_PAUSED                    = 2131558469;
    public static final int STR_WAITING_FOR_CAMERA              = 2131558470;
    public static final int STR_WELCOME_LEARM_MORE_TXT          = 2131558471;
    public static final int STR_WELCOME_LEARN_MORE_URL          = 2131558472;
    public static final int STR_WELCOME_SIGN_IN_TEXT            = 2131558473;

    /**
     * These four fill the remaining gaps in the range: 2131558404, 2131558405, 2131558450 and
     * 2131558451.
     */
    public static final int STR_ALERT_TOAST_CONFIRMEXIT         = 2131558405;
    public static final int STR_ALERT_START_SECURE_VIDEO        = 2131558404;
    public static final int STR_ESTABLISHING_CONNECTION         = 2131558450;
    public static final int STR_LOADING_VIDEO                   = 2131558451;

    /**
     * The two lowercase constants fall outside the STR_ range, at 2131558475 and 2131558480, with
     * the ids in between unused in this class.
     */
    public static final int app_name                           = 2131558475;
    public static final int media_capture_formatted_text        = 2131558480;


}
