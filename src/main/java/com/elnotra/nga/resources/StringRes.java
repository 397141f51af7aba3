/*
 * Assigns 81 int constants consecutive values from 0x7f0d0000 to 0x7f0d0050 in the order they are
 * declared, and that order is by character code of the name. They are compile-time constants, so
 * classes that use them keep their own copy of each number and switch statements may use them as
 * case labels; changing or renumbering a value here needs every user recompiled to stay in step.
 */
package com.elnotra.nga.resources;

public final class StringRes {
  public static final int STRING_VIDEO_TIMELINE_TEXT_LIVE = 0x7f0d0000;
  public static final int STRING_VPP_CONNECTION_ERROR = 0x7f0d0001;
  public static final int STRING_VPP_NO_INTERNET_CONNECTION_MESSAGE = 0x7f0d0002;
  public static final int STRING_VPP_UNSUPPORTED_FORMAT = 0x7f0d0003;
  public static final int STR_ALERT_START_SECURE_VIDEO = 0x7f0d0004;
  public static final int STR_ALERT_TOAST_CONFIRMEXIT = 0x7f0d0005;
  public static final int STR_ALERT_TOAST_TAKEPIC = 0x7f0d0006;
  public static final int STR_ALERT_TOAST_TAKEVID = 0x7f0d0007;
  public static final int STR_APPLICATION_VERSION_LABEL = 0x7f0d0008;
  public static final int STR_BUFFERING = 0x7f0d0009;
  public static final int STR_BUTTON_CAPTURE = 0x7f0d000a;
  public static final int STR_BUTTON_CAPTURE_TAKE_PICTURE = 0x7f0d000b;
  public static final int STR_BUTTON_CAPTURE_VIDEO_CLIP = 0x7f0d000c;
  public static final int STR_BUTTON_OK = 0x7f0d000d;
  public static final int STR_BUTTON_TRY_AGAIN = 0x7f0d000e;
  public static final int STR_BUTTON_WELCOME_LEARN_MORE_BTN_LABEL = 0x7f0d000f;
  public static final int STR_BUTTON_WELCOME_SIGN_IN_BUTTTON_LABEL = 0x7f0d0010;
  public static final int STR_CAMERA_CONNECTING_SECURELY = 0x7f0d0011;
  public static final int STR_DONE = 0x7f0d0012;
  public static final int STR_ERROR_CAMERA_OFFLINE = 0x7f0d0013;
  public static final int STR_ERROR_CAMERA_UNKNOWN = 0x7f0d0014;
  public static final int STR_ERROR_CANNOT_CONNECT_TO_CAMERA = 0x7f0d0015;
  public static final int STR_ERROR_DEFAULT = 0x7f0d0016;
  public static final int STR_ERROR_DEFAULT_BLOCKING = 0x7f0d0017;
  public static final int STR_ERROR_EMPTY_SERVER_URL = 0x7f0d0018;
  public static final int STR_ERROR_HANDLE_MENU_CREATION = 0x7f0d0019;
  public static final int STR_ERROR_HANDLE_MENU_SELECTION = 0x7f0d001a;
  public static final int STR_ERROR_HANDLE_PAGE_ERROR = 0x7f0d001b;
  public static final int STR_ERROR_HANDLE_PAGE_FINISHED = 0x7f0d001c;
  public static final int STR_ERROR_SET_BASE_URL = 0x7f0d001d;
  public static final int STR_ERROR_STARTUP = 0x7f0d001e;
  public static final int STR_ERROR_STARTUP_VIEW = 0x7f0d001f;
  /**
   * Midpoint check: at 0x20 past the start this is the 33rd constant, which matches one step per
   * declaration.
   */
  public static final int STR_ERROR_UNABLE_READ_DEVICE_SETTINGS = 0x7f0d0020;
  public static final int STR_ERROR_UNABLE_TO_CHECK_NETWORK_CONNECTIONS = 0x7f0d0021;
  public static final int STR_ERROR_UNABLE_TO_CLEAR_ERROR = 0x7f0d0022;
  public static final int STR_ERROR_UNABLE_TO_CLEAR_LAUNCH_SCREEN = 0x7f0d0023;
  public static final int STR_ERROR_UNABLE_TO_CLEAR_PROGRESS_BAR = 0x7f0d0024;
  public static final int STR_ERROR_UNABLE_TO_COMMUNICATE_WITH_SERVER = 0x7f0d0025;
  public static final int STR_ERROR_UNABLE_TO_CONNECT_TO_INTERNET = 0x7f0d0026;
  public static final int STR_ERROR_UNABLE_TO_DISPLAY_ERROR = 0x7f0d0027;
  public static final int STR_ERROR_UNABLE_TO_DISPLAY_PROGRESS_BAR = 0x7f0d0028;
  public static final int STR_ERROR_UNABLE_TO_DOWNLOAD_VIDEO = 0x7f0d0029;
  public static final int STR_ERROR_UNABLE_TO_HIDE_CUSTOM_VIEW = 0x7f0d002a;
  public static final int STR_ERROR_UNABLE_TO_LOAD_WEBVIEW = 0x7f0d002b;
  public static final int STR_ERROR_UNABLE_TO_PERSIST_APP_URL = 0x7f0d002c;
  public static final int STR_ERROR_UNABLE_TO_PLAY_VIDEO = 0x7f0d002d;
  public static final int STR_ERROR_UNABLE_TO_PLAY_VIDEOSTREAM = 0x7f0d002e;
  public static final int STR_ERROR_UNABLE_TO_RESET_SETTINGS = 0x7f0d002f;
  public static final int STR_ERROR_UNABLE_TO_SHOW_CUSTOM_VIEW = 0x7f0d0030;
  public static final int STR_ERROR_UNABLE_TO_START_LOADING_VIDEO = 0x7f0d0031;
  /**
   * STR_ESTABLISHING_CONNECTION follows the STR_ERROR_ group at 0x7f0d0032, so the 31 STR_ERROR_
   * names occupy the run 0x7f0d0013 to 0x7f0d0031.
   */
  public static final int STR_ESTABLISHING_CONNECTION = 0x7f0d0032;
  public static final int STR_LOADING_VIDEO = 0x7f0d0033;
  public static final int STR_MENU_REFRESH = 0x7f0d0034;
  public static final int STR_MENU_REPORTERROR = 0x7f0d0035;
  public static final int STR_MENU_RESET = 0x7f0d0036;
  public static final int STR_MENU_SERVERS = 0x7f0d0037;
  public static final int STR_MENU_SETTINGS = 0x7f0d0038;
  public static final int STR_MENU_SIGNOUT = 0x7f0d0039;
  public static final int STR_MENU_SITES = 0x7f0d003a;
  public static final int STR_MENU_VERSION = 0x7f0d003b;
  public static final int STR_PRIVACY_URL_ERROR = 0x7f0d003c;
  public static final int STR_RECONNECTING = 0x7f0d003d;
  public static final int STR_SERVER_URL = 0x7f0d003e;
  public static final int STR_SERVER_URL_INSTRUCTIONS = 0x7f0d003f;
  /**
   * STR_SETTINGS (0x7f0d0040) and STR_MENU_SETTINGS (0x7f0d0038) are distinct; both are plain int,
   * so the compiler will not flag one passed where the other is meant.
   */
  public static final int STR_SETTINGS = 0x7f0d0040;
  public static final int STR_UNABLE_READ_VERSION = 0x7f0d0041;
  public static final int STR_URL_LOADING_DEFAULT = 0x7f0d0042;
  public static final int STR_URL_SIGNING_OUT = 0x7f0d0043;
  public static final int STR_UTILITIES_GENERIC_PROBLEM_MSG = 0x7f0d0044;
  public static final int STR_VIDEO_PAUSED = 0x7f0d0045;
  public static final int STR_WAITING_FOR_CAMERA = 0x7f0d0046;
  public static final int STR_WELCOME_LEARM_MORE_TXT = 0x7f0d0047;
  public static final int STR_WELCOME_LEARN_MORE_URL = 0x7f0d0048;
  public static final int STR_WELCOME_SIGN_IN_TEXT = 0x7f0d0049;
  /**
   * Lowercase names sort after every uppercase one, so the seven lowercase constants hold the top
   * of the range, 0x7f0d004a to 0x7f0d0050.
   */
  public static final int action_schedule_next_application_life_status = 0x7f0d004a;
  public static final int app_name = 0x7f0d004b;
  /**
   * authority (0x7f0d004c) and authority_nga_provider (0x7f0d004d) are separate constants one
   * apart; a caller wanting the second must name it in full.
   */
  public static final int authority = 0x7f0d004c;
  public static final int authority_nga_provider = 0x7f0d004d;
  public static final int debug_panel_clean_btn = 0x7f0d004e;
  public static final int loading = 0x7f0d004f;
  /**
   * Highest value in the class, 0x7f0d0050, which is 80 above the first and so confirms 81 entries
   * with no gaps or repeats.
   */
  public static final int media_capture_formatted_text = 0x7f0d0050;
}
