package com.elnotra.plugin.videoplayer.view;

import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * LocalizedStrings from JSON
 */
public class LocalizedStrings {
	/** UTF-8 charset. */
	public static final String UTF8_CHARSET = "UTF-8";

	/** The take picture toast key. */
	public static final String ALERT_TOAST_TAKE_PIC_KEY = "strAlertToastTakePic";

	/**
	 * Key for the take-video toast text.
	 */
	public static final String ALERT_TOAST_TAKE_VID_KEY = "strAlertToastTakeVid";

	/** OFFLINE key. */
	public static final String ERROR_CAMERA_OFFLINE_KEY = "strErrorCameraOffline";

	/** UNKNOWN key. */
	public static final String ERROR_CAMERA_UNKNOWN_KEY = "strErrorCameraUnknown";

	/** The capture button label. */
	public static final String BUTTON_CAPTURE_KEY = "strButtonCapture";
	
	public static final String BUTTON_DONE_KEY = "strButtonDone";

	public static final String BUTTON_CAPTURE_VIDEOCLIP_KEY = "strButtonCaptureVideoclip";
	
	public static final String BUTTON_CAPTURE_PICTURE_KEY = "strButtonCapturePicture";

	/** The connecting label. */
	public static final String CONNECTING_SECURELY_KEY = "strConnectingSecurely";

	/** The cannot connect label. */
	public static final String CANNOT_CONNECT_PLAIN_KEY = "strCannotConnectToCameraPlain";

	public static final String BUFFERING_KEY = "strBuffering";

	public static final String RECONNECTING_KEY = "strReconnecting";
	
	/** The reset idle timeout url key. */
	public static final String RESET_IDLE_TIMEOUT_URL_KEY = "resetIdleTimeoutURL";
	
	/** The video timeline help message key. */
	public static final String VIDEO_TIMELINE_HELP_MESSAGE_KEY = "STR.VIDEO_TIMELINE.HELP_MESSAGE";
	
	/** The no internet connection message key. */
	public static final String NO_INTERNET_CONNECTION_MESSAGE_KEY = "STR.NO_INTERNET_CONNECTION_MESSAGE";
	
	public static final String VPP_UNSUPPORTED_FORMAT_KEY = "STR.VPP.UNSUPPORTED_FORMAT";
	
	public static final String VPP_CONNECTION_ERROR_KEY = "STR.VPP.CONNECTION_ERROR";
	
	/** The short live video label key. */
	public static final String LIVE_VIDEO_SHORT_CAPS_KEY = "STR.CAMERA.LIVE_VIDEO.SHORT.CAPS";
	
	
	/** TAG for logging. */
	private static final String TAG = LocalizedStrings.class.getName();

	/**
	 * Created lazily by getInstance; clearInstance drops it so the next call starts with no
	 * strings loaded.
	 */
	private static volatile LocalizedStrings instance; 

	/**
	 * Null until setJsonStrings parses valid JSON; a later parse failure keeps the previous
	 * object.
	 */
	private JSONObject jsonStrings = new JSONObject();
	
	/**
	 * Constructor - hidden for singleton.
	 */
	private LocalizedStrings() {

	}

	/**
	 * Return the singleton instance.
	 * 
	 * @return The singleton instance.
	 */
	public static LocalizedStrings getInstance() {
		if (instance == null) {
			synchronized (LocalizedStrings.class) {
				if (instance == null) {
					instance = new LocalizedStrings();
				}
			}
		}
		return instance;
	}
	
	/**
	 * Get value from JSON or hardcoded default if not found.
	 * 
	 * @param json
	 *            The JSON.
	 * @param key
	 *            The key to look for.
	 * @param hardcodedDefault
	 *            The hardcoded default.
	 * @return The value if found or hardcoded default if not found.
	 */
	public static String optStringOrDefault(final JSONObject json, final String key, final String hardcodedDefault) {
		// The default also passes through URL decoding when the key is missing, so a '+' in it
		// comes back as a space.
		final String string = optDecodedString(json, key, hardcodedDefault, true);
		return string;
	}

	/**
	 * Get and decode a UTF-8 string from JSON.
	 * 
	 * @param json
	 *            The JSON object to get the string from.
	 * @param key
	 *            The key for the string.
	 * @param encoded
	 *            True to decode the string, false to leave as-is.
	 * @return The UTF-8 converted string of the same key from given JSON, or
	 *         the default if it could not be found or when decoding fails.
	 */
	public static String optDecodedString(final JSONObject json, final String key, final String defaultVal,
			final boolean encoded) {
		try {
			String string = defaultVal;
			// A null json or key returns defaultVal as given, without decoding.
			if (json != null && key != null) {
				if (encoded) {
					string = URLDecoder.decode(json.optString(key, defaultVal), UTF8_CHARSET);
				} else {
					string = json.optString(key, defaultVal);
				}
			}
			return string;
		} catch (UnsupportedEncodingException e) {
			Log.w(TAG, "Could not UTF-8 convert string: " + e, e);
			return defaultVal;
		}
	}
	
	/**
	 * Any strings already loaded are lost; callers must call setJsonStrings again on the new
	 * instance.
	 */
	public static void clearInstance(){
		instance = null;
	}
	
	/**
	 * The input is URL-encoded JSON, as everywhere else. Null input leaves the current strings in
	 * place; invalid JSON is logged and ignored.
	 */
	public void setJsonStrings(String strings){
		if (strings != null) {
			try {
				jsonStrings = new JSONObject(URLDecoder.decode(strings, UTF8_CHARSET));
			} catch (Exception e) {
				Log.w(TAG, "Could not set json strings: "
						+ e, e);
			}
		} 
	}
	
	/**
	 * A missing key is logged and yields an empty string rather than null.
	 */
	public String getString(String key){
		String retString = "";
		try {
			retString = jsonStrings.getString(key);
		} catch (JSONException e) {
			Log.w(TAG, "Could not retrieve strings: "
					+ e, e);
		}
		return retString;
	}
	
}
