/*
 * Cordova plugin whose execute dispatches web app actions by name. Mail, browser, store and
 * web-view launches run on the UI thread, the shell-services info request runs on the Cordova
 * thread pool, and token headers and hardware settings are answered directly. initialize gets the
 * platform service and registers listeners built around a ShellServicesController; onDestroy
 * removes them. The callback from getShellServicesInfo is kept so sendShellServicesUpdate can push
 * later data-model updates to the page.
 */
package com.elnotra.plugin.shellservices;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.elnotra.platform.PlatformApi;
import com.elnotra.platform.PlatformManager;
import com.elnotra.platform.ServiceNotReadyException;
import com.elnotra.ui.rest.nga.data.Update;
import com.elnotra.ui.rest.nga.data.Update$Data;
import com.elnotra.ui.rest.nga.data.Updates;
import com.elnotra.ui.rest.nga.data.bind.DataBinder;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Cordova plugin exposing shell services to the web app.
 */
public class ShellServices extends CordovaPlugin {

	private static final String UPDATE_DATA_SCRIPT = "javascript: angular.element(document).injector().get('cordovaMaster').updateDataModel(%s)";
	private static final String HEX_DIGITS = "0123456789abcdef";
	public static final String PREFS_FILE_NAME = "icPrefsFile";
	/**
	 * Platform modes of the hardware controls, by index: night mode off/on, the sounds to play,
	 * and the range control whose level the following limit sets.
	 */
	static final List<String> HARDWARE_MODES = Arrays.asList("false", "true", "navBtnSound", "homeBtnSound",
			"keyBtnSound", "iorbBtnSound", "brightness", "volume");
	static final String TAG = ShellServices.class.getName();
	/**
	 * Set by getShellServicesInfo and reused for every later push. Until that action arrives it is
	 * null, and sendShellServicesUpdate sends nothing.
	 */
	private CallbackContext pendingCallback;
	CordovaWebView cordovaWebView;
	private InternetStatusForwarder logListener;
	private PowerStatusForwarder eventListener;
	private NetworkStatusForwarder stateListener;
	private PlatformApi platformService;
	ShellServicesController shellListener;
	/**
	 * getTokenHeaders returns null while this is empty, i.e. until setTokenSecret gives a
	 * non-empty value.
	 */
	private String tokenSecret = "";
	private String tokenHeader = "";
	private MessageDigest md5Digest;

	/**
	 * Writes two lowercase hex digits per byte, high nibble first. Masking with 0xF0 and 0x0F
	 * keeps the index in 0..15 even for negative bytes, so (byte) 0xA7 gives "a7".
	 */
	public static String toHex(byte[] raw) {
		final StringBuilder hex = new StringBuilder(2 * raw.length);
		for (final byte b : raw) {
			hex.append(HEX_DIGITS.charAt((b & 0xF0) >> 4)).append(HEX_DIGITS.charAt((b & 0x0F)));
		}
		return hex.toString();
	}

	/**
	 * Each field is URL-decoded first, so an empty or undecodable field becomes an empty string;
	 * the chooser lets the user pick the mail app.
	 */
	final void sendEmail(String emailAddress, String emailSubject, String emailMessage) {
		// Send the email with this data
		final Activity activity = cordova.getActivity();
		final Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("message/rfc822");
		intent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[] { urlDecode(emailAddress) });
		intent.putExtra(android.content.Intent.EXTRA_SUBJECT, urlDecode(emailSubject));
		intent.putExtra(android.content.Intent.EXTRA_TEXT, urlDecode(emailMessage));
		activity.startActivity(Intent.createChooser(intent, null));
	}

	/**
	 * Sends nothing when no callback is given.
	 */
	final void sendResult(CallbackContext browser, PluginResult.Status status) {
		if (browser != null) {
			browser.sendPluginResult(new PluginResult(status));
		}
	}

	/**
	 * Expects payload[0] to be a JSON object. Its url, cookie, closeOnMatch, orientation and title
	 * keys, where present, are copied as string extras for WebViewActivity. Nothing starts when
	 * the activity is null, and a first element that is not an object is only logged.
	 */
	void launchInWebview(JSONArray payload) {
		try {
			final Activity activity = cordova.getActivity();
			if (activity != null) {
				JSONObject jo = (JSONObject) payload.get(0);
				Intent intent = new Intent(activity, WebViewActivity.class);
				if (jo.has("url")) {
					intent.putExtra("url", jo.getString("url"));
				}
				if (jo.has("cookie")) {
					intent.putExtra("cookie", jo.getString("cookie"));
				}

				if (jo.has("closeOnMatch")) {
					intent.putExtra("closeOnMatch", jo.getString("closeOnMatch"));
				}
				if (jo.has("orientation")) {
					intent.putExtra("orientation", jo.getString("orientation"));
				}
				if (jo.has("title")) {
					intent.putExtra("title", jo.getString("title"));
				}
				activity.startActivity(intent);
				activity.overridePendingTransition(AnimResources.fade_in, AnimResources.fade_out);
			}
		} catch (ClassCastException cce) {
			Log.w(TAG, "Could not parse received data: " + cce, cce);
		} catch (JSONException jsone) {
			Log.w(TAG, "Could not get jsonArray data: " + jsone, jsone);
		}

	}

	/**
	 * Deletes a file or a whole directory tree.
	 */
	static boolean deleteFolder(File file) {
		// Works depth-first, deleting children before their directory, since File.delete removes
		// only empty directories. Returns false for null.
		boolean result = false;
		if (file != null) {
			if (file.isDirectory()) {

				for (String child : file.list()) {
					Log.d(TAG, "deleting file: " + child);
					// Stops at the first child that cannot be deleted, leaving the remaining
					// entries and the directory in place.
					if (deleteFolder(new File(file, child)) == false) {
						return false;
					}
				}

			}
			result = file.delete();
		}
		return result;
	}

	/**
	 * Opens the store details page for this app's own package name through the market: scheme;
	 * openStorePage below builds the same intent.
	 */
	final void openStoreListing() {
		final Context context = cordova.getActivity();
		Uri uri = Uri.parse("market://details?id=" + context.getPackageName());
		Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
		context.startActivity(goToMarket);
	}

	/**
	 * Build an ajax like status object indicating what happened with the call.
	 */
	private JSONObject buildStatus(String msg) {
		// Returns {"status":"200"}. If building it throws, it falls back to a 500 status carrying
		// the exception message, or to null if that fails as well.
		JSONObject returnStatus = null;
		try {
			returnStatus = new JSONObject();
			returnStatus.put("status", "200");
		} catch (Exception e) {
			// fall through
			Log.d(TAG, "Java->invoke", e);
			try {
				returnStatus = new JSONObject();
				returnStatus.put("status", "500 Internal Server error");
				returnStatus.put("error", e.getMessage());
			} catch (Exception f) {
				// give up.
				returnStatus = null;
			}
		}
		return returnStatus;
	}

	final void openStorePage() {
		final Context context = cordova.getActivity();
		Uri uri = Uri.parse("market://details?id=" + context.getPackageName());
		Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
		context.startActivity(goToMarket);
	}

	/**
	 * URL decode a string, if blank returns blank.
	 * 
	 * @param inString the string
	 * @return the decoded string
	 */
	private static String urlDecode(String inString) {
		String outString = "";
		if (!TextUtils.isEmpty(inString)) {
			try {
				outString = URLDecoder.decode(inString, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				// except - does not happen
				Log.w(TAG, "Could not UTF decode string: " + inString, e);
			} catch (IllegalArgumentException e) {
				// except - invalid chars/strings
				Log.w(TAG, "Could not UTF decode string: " + inString, e);
			}
		}
		return outString;
	}

	final void openUrl(String uri) {
		final Context context = cordova.getActivity();
		Uri goUri = Uri.parse(uri);
		context.startActivity(new Intent(Intent.ACTION_VIEW, goUri));
	}

	/**
	 * Hands a setShellHardwareControl command (its query or its params) to the platform: the LED as
	 * enabled, night mode and sounds as the mode, brightness and volume as the mode then the limit.
	 */
	final void setHardwareControl(Uri control, JSONObject params) throws ServiceNotReadyException, JSONException {
		// "led=on" enables; any other value that is present disables.
		if (control.getQueryParameter("led") != null) {
			platformService.setEnabled("on".equals(control.getQueryParameter("led")));
		}
		if (control.getQueryParameter("nightMode") != null) {
			// The mode is the value's index in HARDWARE_MODES, e.g. nightMode=true gives 1 and
			// false gives 0. A value not in the list gives -1.
			platformService.setMode(HARDWARE_MODES.indexOf(control.getQueryParameter("nightMode")));
		}
		if (params.has("soundId")) {
			platformService.setMode(HARDWARE_MODES.indexOf(params.getString("soundId")));
		}
		// For each range the mode is set before the limit, e.g. {"brightness":40} sends setMode(6)
		// then setLimit(40).
		for (String range : new String[] { "brightness", "volume" }) {
			if (params.has(range)) {
				platformService.setMode(HARDWARE_MODES.indexOf(range));
				platformService.setLimit(params.getInt(range));
			}
		}
	}

	/**
	 * Returns false for an unknown action so Cordova reports it as invalid, and true otherwise,
	 * even when the answer reaches the callback later. A JSONException from reading args
	 * propagates out.
	 */
	@Override
	public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
		boolean os = true;
		Log.d(TAG, action);
		if ("getShellServicesInfo".equals(action)) {
			this.pendingCallback = callbackContext;
			Log.d(TAG, args.getString(0));
			// The callback kept above lets later updates reach the page after this task answers.
			this.cordova.getThreadPool().execute(new ReplaceAllDispatchTask(this, callbackContext));
		} else if ("getTokenForiHub".equals(action)) {
			JSONObject options = new JSONObject(args.getString(0));
			String pathStr = options.optString("path", "");
			Map<String, String> tokenMap = getTokenHeaders(pathStr);
			// Null means no secret is set yet or MD5 is unavailable.
			if (tokenMap == null) {
				callbackContext.error("no token");
				return true;
			}
			JSONObject tokenGot = new JSONObject(tokenMap);
			callbackContext.success(tokenGot.toString());
		} else if ("resetAppData".equals(action)) {
			cordova.getActivity().runOnUiThread(new ClearDataTask(this,callbackContext));
		} else if ("launchInMail".equals(action)) {
			cordova.getActivity().runOnUiThread(new ThreeArgTask(this,args,callbackContext));
		} else if ("launchInBrowser".equals(action)) {
			cordova.getActivity().runOnUiThread(new OpenBrowserTask(this,args,callbackContext));
		} else if ("launchStoreForThisApp".equals(action)) {
			cordova.getActivity().runOnUiThread(new LaunchMarketTask(this,callbackContext));
		} else if ("rateThisApp".equals(action)) {
			cordova.getActivity().runOnUiThread(new RateAppTask(this,callbackContext));
		} else if (action.startsWith("setShellHardwareControl")) {
			try {
				// The action string itself is parsed as a URI, so a query such as
				// setShellHardwareControl?led=on carries the LED and night mode. args[0] carries
				// sounds and ranges; when it is missing, an empty object is used.
				setHardwareControl(Uri.parse(action), new JSONObject(args.optString(0, "{}")));
				callbackContext.success();
			} catch (ServiceNotReadyException e) {
				callbackContext.error("platform not ready");
			}
		} else if ("launchInWebview".equals(action)) {
			cordova.getActivity().runOnUiThread(new ArrayForwardTask(this,args));
		} else {
			os = false;
		}
		return os;
	}

	@Override
	public void initialize(CordovaInterface cordova, CordovaWebView webView) {
		Log.i(TAG, "initialize()");
		// The web view is stored before super.initialize, and the platform service comes from its
		// context.
		this.cordovaWebView = webView;
		super.initialize(cordova, webView);
		this.platformService = PlatformManager.getInstance(cordovaWebView.getContext());
		this.shellListener = new ShellServicesController(this.platformService, this);
		// String, enable, status and value listeners are added only if the platform is ready at
		// this point; the switch listener below is added in every case.
		if (platformService.isReady()) {
			Log.i(TAG, "adding platform service listeners");
			this.platformService.addStringListener(shellListener);
			this.platformService.addEnableListener(shellListener);
			this.stateListener = new NetworkStatusForwarder(this.shellListener);
			this.eventListener = new PowerStatusForwarder(this.shellListener);
			this.platformService.addStatusListener(stateListener);
			this.platformService.addValueListener(eventListener);
		}
		this.logListener = new InternetStatusForwarder(this.shellListener);
		this.platformService.addSwitchListener(logListener);
	}

	@Override
	public void onDestroy() {
		// The listeners that initialize registered go with the plug-in.
		platformService.removeStringListener(shellListener);
		platformService.removeEnableListener(shellListener);
		platformService.removeStatusListener(stateListener);
		platformService.removeValueListener(eventListener);
		platformService.removeSwitchListener(logListener);
		platformService.connect();
	}

	public PlatformApi getPlatformService() {
		return platformService;
	}

	/**
	 * Drops the query string and one trailing slash before hashing, so "/a/b/?x=1" and "/a/b" give
	 * the same token for the same nonce. The nonce is the current time in milliseconds and is
	 * returned in X-token-nonce beside the token.
	 */
	public Map<String, String> getTokenHeaders(String uri) {
		try {
			md5Digest = MessageDigest.getInstance("MD5");
			if (!TextUtils.isEmpty(tokenSecret)) {
				int index = uri.indexOf("?");
				String temp = uri;
				if (index >= 0) {
					temp = temp.substring(0, index);
				}
				if (temp.endsWith("/")) {
					temp = temp.substring(0, temp.length() - 1); // trailing
																	// slash
																	// optional
																	// so remove
																	// it
				}
				long nonce = System.currentTimeMillis();
				// The hashed text is the nonce digits, then the secret, then the path, encoded
				// with the platform default charset.
				String hashMe = nonce + tokenSecret + temp;
				String token = toHex(md5Digest.digest(hashMe.getBytes()));
				Map<String, String> headers = new HashMap<String, String>();
				headers.put("X-token", token);
				headers.put("X-token-type", "gateway-touchscreen");
				headers.put("X-token-nonce", Long.toString(nonce));
				return headers;
			}
		} catch (NoSuchAlgorithmException e) {
			Log.e(TAG, "MD5 digest is not available");
		}
		return null;
	}

	/**
	 * Ignores payload, queues the refresh task on the UI thread and returns true.
	 */
	public boolean scheduleRefresh(Object payload) {
		Activity activity = cordova.getActivity();
		activity.runOnUiThread(new ReplaceAllCheckTask(this));
		return true;
	}

	public void setTokenSecret(String tokenSecret) {
		this.tokenSecret = tokenSecret;
	}

	/**
	 * Wraps the controller's current shell services in a one-entry Updates list, stamped with the
	 * current time and typed by dataModel. It converts that to JSON through DataBinder and a
	 * JSONObject and sends it on the kept callback. Any failure is printed and the update is
	 * dropped.
	 */
	public void sendShellServicesUpdate(String dataModel) {
		try {
			com.elnotra.ui.rest.nga.data.ShellServices box = shellListener.shellServices;
			Updates updates = new Updates();
			Update update = new Update();
			Update$Data data = new Update$Data();
			data.setShellServices(box);
			update.setTs(System.currentTimeMillis());
			update.setData(data);
			update.setType(dataModel);
			updates.getUpdate().add(update);
			String toJSON = DataBinder.toJSON(updates);
			JSONObject json = new JSONObject(toJSON);
			PluginResult result = new PluginResult(PluginResult.Status.OK, json);
			// Keeping the callback open lets the same JavaScript callback receive every later
			// update instead of being closed by this result.
			result.setKeepCallback(true);
			if(this.pendingCallback!=null){
				this.pendingCallback.sendPluginResult(result);
			}
		} catch (Exception e) {
			// TODO: handle exception
			e.printStackTrace();
		}
	}
}
