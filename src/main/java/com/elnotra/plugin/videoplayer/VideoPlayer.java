/*
 * Cordova plugin that accepts five action names from JavaScript and runs each as a runnable on
 * Cordova's thread pool, passing it this plugin and the call's arguments. Alongside,
 * package-private helpers turn JSON camera and event arrays into models, store them through the
 * DeviceAccess, HistoryEventAccess and TimelineIntervalAccess accessors, or register playable
 * source chains in the ResourceList singleton. The debuggable flag, refreshed on each execute
 * call, gates verbose logging of actions, arguments and parsed sources.
 */
package com.elnotra.plugin.videoplayer;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.util.Log;

import com.elnotra.plugin.videoplayer.data.DeviceAccess;
import com.elnotra.plugin.videoplayer.data.HistoryEventAccess;
import com.elnotra.plugin.videoplayer.data.TimelineIntervalAccess;
import com.elnotra.plugin.videoplayer.network.ApiManager;
import com.elnotra.plugin.videoplayer.playback.CameraEvent;
import com.elnotra.plugin.videoplayer.playback.CameraEventComparator;
import com.elnotra.plugin.videoplayer.playback.CameraUrl;
import com.elnotra.plugin.videoplayer.playback.DeviceRef;
import com.elnotra.plugin.videoplayer.playback.RecordingSegment;
import com.elnotra.plugin.videoplayer.playback.ResourceList;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VideoPlayer extends CordovaPlugin {
	public static final String OPAQUE_VALUE = "paZy7AWENega7YV6yTA5y7yvUVEtu4YBate6YZ";

	/**
	 * Used as the statusTxt default too, so a missing status counts as offline.
	 */
	public static final String STATUS_OFFLINE = "Offline";
	// state icon values
	public static final String ICON_OFFLINE = "devStatOffline";
	/**
	 * An unknown placeholder needs an icon explicitly equal to this; a missing icon is caught
	 * first as offline.
	 */
	public static final String ICON_UNKNOWN = "devStatUnknown";

	private static final int STATE_IDLE = 0;
	private static final int STATE_PLAYING = 1;
	private static final int STATE_PAUSED = 2;
	private static final int STATE_STOPPED = 3;
	private static final int STATE_ERROR = 4;

	static final String TAG = VideoPlayer.class.getName();

	/**
	 * Stays false until execute runs, so helpers called earlier never log.
	 */
	boolean debuggable = false;

	JSONArray pendingArray = null;

	/**
	 * Needs a non-empty list already in span order; saveSegments sorts with CameraEventComparator
	 * first.
	 * Events at 100, 250 and 400 give a segment from 100 to 400. requestTs comes from the current
	 * network session, not from the events.
	 */
	private RecordingSegment createSegment(
			List<CameraEvent> events,
			String compoundDeviceId) {
		long firstEventTs = events.get(0).getTs(); // the first item in the list
		long lastEventTs = events.get(events.size() - 1).getTs(); // the last item in the list
		// Wall-clock time when the segment is built, not an event time.
		long requestTs = System.currentTimeMillis();

		return new RecordingSegment(firstEventTs,
				lastEventTs,
				requestTs,
				compoundDeviceId);
	}

	/**
	 * Throws JSONException when the element is not an object or has no id.
	 */
	String getIdAt(JSONArray list, int idx) throws JSONException {
		return list
				.getJSONObject(idx)
				.getString("id");
	}

	/**
	 * Unlike parseEvents, one malformed camera aborts the whole parse with JSONException.
	 */
	private List<DeviceRef> parseCameras(JSONArray cameras)
			throws
			JSONException {
		List<DeviceRef> models = new ArrayList<>();
		for (int i = 0; i < cameras.length(); i++) {
			JSONObject camRaw = cameras.getJSONObject(i);
			models.add(new DeviceRef(camRaw.getString("id")));
		}
		return models;
	}

	/**
	 * Entries that fail to parse are skipped, printing a stack trace only when ApiManager.DEBUG is
	 * set, so the list may be shorter than the array; each kept event is stamped with deviceId.
	 */
	List<CameraEvent> parseEvents(JSONArray events, String deviceId) {
		List<CameraEvent> models = new ArrayList<>();
		for (int i = 0; i < events.length(); i++) {
			try {
				CameraEvent m =  HistoryEventAccess
						.fromJson(events.getJSONObject(i));
				m.setDeviceId(deviceId);
				models.add(m);
			} catch (JSONException e) {
				if (ApiManager.DEBUG) {
					e.printStackTrace();
				}
			}
		}
		return models;
	}

	void saveEvents(Context context, List<CameraEvent> events) {
		HistoryEventAccess accessor = new HistoryEventAccess(context);
		accessor.open();
		accessor.insertAll(events);
	}

	/**
	 * Sorts the caller's list in place, then stores one interval spanning its first and last
	 * events; null or fewer than two events writes nothing.
	 */
	void saveSegments(
			Context context,
			List<CameraEvent> events,
			String deviceId) {
		TimelineIntervalAccess segmentsAccessor = new TimelineIntervalAccess(context);
		segmentsAccessor.open();

		if(events == null || events.size() < 2) {
			return;
		}
		Collections.sort(events, new CameraEventComparator());
		// save the segment spanning the sorted events
		segmentsAccessor.insert2(createSegment(events, deviceId));
	}

	/**
	 * Parsing finishes before insertAll, so a malformed camera throws before anything is stored.
	 */
	void savePictures(
			Context context,
			JSONArray cameras) throws JSONException {
		// parsing cameras
		DeviceAccess accessor = new DeviceAccess(context);
		accessor.open();
		accessor.insertAll(parseCameras(cameras));
	}

	/**
	 * Builds one CameraUrl chain from state.liveVideoURLs and registers only its head. It
	 * throws IllegalArgumentException when there are no live URLs and the state is neither offline
	 * nor unknown.
	 */
	private void registerCameraSources(
			JSONObject state,
			String name,
			String id,
			JSONObject captureClip,
			JSONObject captureSnapshot,
			String compoundDeviceId
	) {

		// Placeholders after the loop are built only when the loop made no source, so they always
		// get these empty values.
		String addr = "";
		String httpPort = "";
		String login = "";
		String password = "";
		String ip = "";
		JSONArray liveURLs = null;

		if (state != null) {
			liveURLs = state.optJSONArray("liveVideoURLs");
		}
		CameraUrl source = null, prevSource = null;
		int channel = 1;
		for (int i = 0; liveURLs != null && i < liveURLs.length(); i++) {
			// Reset per URL so credentials and port from one entry never carry into the next.
			login = httpPort = password = ip = "";
			JSONObject camera = liveURLs.optJSONObject(i);
			channel = camera.optInt("channel", 1);
			addr = camera.optString("URL");

			if (addr.length() > 0) {
				// Cuts from the X-videoToken marker up to, not including, the next '&', or to the
				// end when none follows.
				if (addr.indexOf("X-videoToken") > -1) {
					Integer endIdx = addr.indexOf("&", addr.indexOf("X-videoToken"));
					if (endIdx == -1) {
						endIdx = addr.length();
					}
					String toReplace = addr.substring(addr.indexOf("X-videoToken"), endIdx);
					addr = addr.replace(toReplace, "");
				}
				Uri src = Uri.parse(addr);

				login = src.getUserInfo();

				// if user info present parse it
				if (login == null) {
					// camera.username
					login = camera.optString("username");
					password = camera.optString("password");
				} else if (login.contains(":")) {
					password = login.substring(login.indexOf(":") + 1, login.length());
					login = login.substring(0, login.indexOf(":"));
				}
				ip = src.getHost();
				if (src.getPort() != -1) {
					httpPort = String.valueOf(src.getPort());
				}
			}
			if (debuggable) {
				//noinspection ConstantConditions
				Log.d(TAG, addr);
				Log.d(TAG, httpPort);
				Log.d(TAG, login);
				Log.d(TAG, captureSnapshot.toString());
				Log.d(TAG, captureClip.toString());
				Log.d(TAG, name);
				Log.d(TAG, id);
				Log.d(TAG, String.valueOf(ip));
			}

			// Capture commands become javascript: URLs calling captureClip or takePicture on the
			// page's cordovaMaster with the command's action and method.
			CameraUrl current = new CameraUrl(
					addr, httpPort,
					login, password,
					"javascript: angular.element(document).injector().get('cordovaMaster').captureClip('"
							+ captureClip.optString("action")
							+ "','" + captureClip.optString("method") + "');",
					"javascript: angular.element(document).injector().get('cordovaMaster').takePicture('"
							+ captureSnapshot.optString("action")
							+ "','" + captureSnapshot.optString("method") + "');",
					name,
					id,
					"",
					channel,
					ip, compoundDeviceId);
			// A missing icon or statusTxt defaults to offline, so either field alone can mark the
			// source offline.
			current.setCameraOffline(state
					.optString("icon", ICON_OFFLINE)
					.equals(ICON_OFFLINE) ||
					state
							.optString("statusTxt", STATUS_OFFLINE)
							.equals(VideoPlayer.STATUS_OFFLINE)
			);

			// Chains sources in array order: URLs A, B, C make A the head with B as its fallback
			// and C as B's.
			if (prevSource != null) {
				prevSource.setFallBackResource(current);
			}
			// the first live URL is the primary source, later ones chain as fallbacks
			if (prevSource == null) {
				source = current;
			}
			prevSource = current;
		}

		// check if resource is initialized
		if (source == null
				&&
				( state == null || state.optString("icon", ICON_OFFLINE).equals(ICON_OFFLINE) ||
						state
								.optString("statusTxt", STATUS_OFFLINE)
								.equals(VideoPlayer.STATUS_OFFLINE))) {
			// check if its offline
			source = new CameraUrl(
					addr,
					httpPort,
					login,
					password,
					"",
					"", name,
					id,
					"", 1, ip, compoundDeviceId);

			source.setCameraOffline(true);
		} else if (source == null && state.optString("icon", ICON_UNKNOWN).equals(ICON_UNKNOWN)) {
			// check if its status is unknown
			source = new CameraUrl(
					addr,
					httpPort,
					login,
					password,
					"",
					"", name,
					id,
					"", 1, ip, compoundDeviceId);

			// State cannot be null here, since the first branch took that case.
			source.setCameraUnknown(true);
		}

		// Only the chain head is registered. With no live URLs, an icon other than offline or
		// unknown plus a statusTxt other than Offline leaves no source and throws.
		if (source == null) {
			throw new IllegalArgumentException("Camera url can't be null");
		} else {
			ResourceList.getInstance().addResource(source);
		}
	}

	/**
	 * Absent commands, captureClip or captureSnapshot become empty objects so capture URLs still
	 * build. An IllegalArgumentException stops the loop, leaving earlier cameras registered.
	 */
	final void registerCameras(JSONArray cameras, String compoundDeviceId) throws JSONException {
		for (int i = 0; i < cameras.length(); i++) {
			JSONObject cam = cameras.getJSONObject(i);
			JSONObject cmds, captureClip, captureSnapshot;
			cmds = cam.optJSONObject("commands");
			captureClip = new JSONObject();
			captureSnapshot = new JSONObject();

			if (cmds != null) {
				if (cmds.optJSONObject("captureClip") != null) {
					captureClip = cmds.optJSONObject("captureClip");
				}
				if (cmds.optJSONObject("captureSnapshot") != null) {
					captureSnapshot = cmds.optJSONObject("captureSnapshot");
				}
			}
			String name = cam.optString("name");
			String id = cam.optString("id");
			registerCameraSources(
					cam.optJSONObject("state"),
					name,
					id,
					captureClip,
					captureSnapshot,
					compoundDeviceId);
		}
	}

	/**
	 * Dispatch is by exact action name; true only means the work was queued, as the runnables
	 * finish later and callbackContext is not used here. False tells Cordova the action is
	 * unknown.
	 */
	@Override
	public boolean execute(String action, final JSONArray args, CallbackContext callbackContext) {

		// Outside an Activity the flag keeps its previous value.
		if (cordova instanceof Activity) {
			debuggable = (((Activity) cordova).getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
		}

		if (debuggable) {
			Log.d(TAG, "action: " + action);
			Log.d(TAG, "args: " + args.toString());
		}

		if (action.equals("playfile")) {
			cordova
					.getThreadPool()
					.execute(
							new PlayVideoFileRunnable(
									this,
									args));
		} else if (action.equals("playurl")) {
			cordova
					.getThreadPool()
					.execute(new PlayUrlRunnable(
									this,
									args));
		} else if (action.equals("showpic")) {
			cordova
					.getThreadPool()
					.execute(
							new ShowPictureRunnable(
									this,
									args));
		} else if (action.equals("playtesturl")) {
			cordova
					.getThreadPool()
					.execute(
							new ValidateJsonRunnable(
									this,
									args)
					);
		} else if (action.equals("startVideoTimeline")) {
			cordova
					.getThreadPool()
					.execute(
							new PlayHistoryRunnable(
									this,
									args)
					);
		} else {
			return false;
		}

		return true;
	}
}
