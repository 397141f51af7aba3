/*
 * Serves the home view settings for a client. get reads user preferences for the home view name,
 * visibility, floors, labels and devices, and for clients other than touch screens and mobile
 * portals it attaches commands to toggle visibility and to refresh. showHomeView stores the new
 * visibility under a key chosen from the session's client type by getHomeviewPath, then queues a
 * replaceobject update carrying settings rebuilt by get. beforeEndPoint rejects requests with 403
 * while home view is disabled.
 */
package com.elnotra.ui.rest.nga.resources;

import com.elnotra.ui.rest.nga.data.Update$Data;
import javax.servlet.http.HttpSession;

import com.elnotra.i18n.BundleCache;
import com.elnotra.i18n.Localizer;
import com.elnotra.web.annotations.Constraint;
import com.elnotra.web.annotations.Endpoint;
import com.elnotra.web.annotations.Endpoint2;
import com.elnotra.web.annotations.RequestParam;
import com.elnotra.rest.AbstractResourceOutput;
import com.elnotra.rest.ApiException;
import com.elnotra.rest.RequestPath;
import com.elnotra.rest.RequestWrapper;
import com.elnotra.ui.rest.nga.data.Client;
import com.elnotra.ui.rest.nga.data.Command;
import com.elnotra.ui.rest.nga.data.HvwSettings;
import com.elnotra.ui.rest.nga.data.HvwSettingsCommands;
import com.elnotra.ui.rest.nga.data.HvwSettingsState;
import com.elnotra.ui.rest.nga.data.Update;
import com.elnotra.ui.rest.nga.resources.UIResource.ClientResource;
import com.elnotra.ui.rest.nga.resources.UIResource.UIState;
import com.elnotra.ui.rest.nga.util.Utilities;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Endpoint2(name = "[partner]/ui/client/hvwSettings")
public class HvwSettingsResource implements ClientResource.HvwSettingsResource {

	private static final Logger logger = LoggerFactory.getLogger(HvwSettingsResource.class);

	/**
	 * Builds a POST command to the refreshHomeView action; touch screens also get the UIRest
	 * plug-in.
	 */
	private Command createRefreshCommand(UIState uiState) {
		Command command = new Command();
		command.setAction(ClientResource.getActionForCommand(uiState, "hvwSettings", "refreshHomeView"));
		command.setMethod("POST");

		if (Utilities.isNGATouchScreen(uiState.getSession())) {
			command.setUsePlugIn("UIRest");
		}

		return command;
	}

	/**
	 * The command always sends the opposite of the current state. When showVisible is true it
	 * posts value=disabled with the STR.TURN_OFF label, otherwise value=enabled with STR.TURN_ON.
	 */
	private Command createShowCommand(UIState uiState, boolean showVisible) {
		Localizer localizer = BundleCache.getBundle(uiState.getSession());
		Command command = new Command();
		command.setAction(ClientResource.getActionForCommand(uiState, "hvwSettings", "showHomeView",
				new String[] { "value=" + (showVisible ? "disabled" : "enabled") }));
		command.setMethod("POST");

		if (Utilities.isNGATouchScreen(uiState.getSession())) {
			command.setUsePlugIn("UIRest");
		}

		command.setLabel(localizer.getText("STR.TURN_" + (showVisible ? "OFF" : "ON")));
		return command;
	}

	/**
	 * Maps the session's X-clientType attribute to the preference key that holds visibility.
	 * Several types share a key, as ngaandroid and android both give homeview/mobileAndroid, and a
	 * null or unlisted type gives homeview/ngaandroid.
	 */
	private String getHomeviewPath(HttpSession session) {
		String clientType = (String) session.getAttribute("X-clientType");
		return "ngats".equals(clientType) ? "homeview/ngats"
				: "ngaandroid".equals(clientType) ? "homeview/mobileAndroid"
						: "ngaiphone".equals(clientType) ? "homeview/iphone"
								: "ngaipad".equals(clientType) ? "homeview/ngaipad"
										: "web".equals(clientType) ? "homeview/portal"
												: "android".equals(clientType) ? "homeview/mobileAndroid"
														: "iphone".equals(clientType) ? "homeview/iphone"
																: "mobileportal".equals(clientType) ? "homeview/mobileWeb"
																		: "homeview/ngaandroid";
	}

	/**
	 * Rejects with 403 when home view is disabled; get repeats the check and returns null for
	 * callers such as post and showHomeView.
	 */
	public void beforeEndPoint(RequestWrapper request, AbstractResourceOutput responseOutput,
			RequestPath requestPath) {
		UIResource.UIState uiState = (UIResource.UIState) responseOutput.getUser().getPrincipal();
		if (!uiState.getUIPreferencesInstance().isHomeviewEnabled()) {
			throw new ApiException(403, "5.7-HOMEVIEW_ENDPOINT_NOT_ENABLED");
		}
	}

	@Override
	@Endpoint(access = "Everyone", appKey = "AppKey.rr", description = "Get home view settings information.")
	public HvwSettings get(UIState uiState, HttpSession requestSession, @Constraint(name = "partner") String partner) {
		if (!uiState.getUIPreferencesInstance().isHomeviewEnabled()) {
			return null;
		}

		HttpSession session = uiState.getSession();
		Localizer localizer = BundleCache.getBundle(session);

		HvwSettings result = new HvwSettings();
		result.setId("hvwSettings");
		result.setName(uiState.getUserPreferencesInstance().getPreference("branding/homeViewName"));

		HvwSettingsState hvwSettingsState = new HvwSettingsState();

		boolean showVisible = false;

		// Touch screens and mobile portals always report show as false and get no commands. Other
		// clients read their own preference key, where only "enabled" or "1" counts as shown.
		boolean isTouchPanelOrMobile = Utilities.isNGATouchScreen(session) || Utilities.isMobilePortal(session);
		boolean addToState = true;
		if (isTouchPanelOrMobile) {
			addToState = false;
		} else {
			String showKey = getHomeviewPath(session);
			String showVal = uiState.getUserPreferencesInstance().getPreference(showKey);

			showVisible = "enabled".equals(showVal) || "1".equals(showVal);
		}
		hvwSettingsState.setShow(showVisible);

		// For each of floors, labels and devices, a missing preference or the value "notdefined"
		// is reported as an empty string.
		String floorsPref = uiState.getUserPreferencesInstance().getPreference("homeview/floors");
		String labelsPref = uiState.getUserPreferencesInstance().getPreference("homeview/labels");
		String devicesPref = uiState.getUserPreferencesInstance().getPreference("homeview/devices");

		// floors
		if (floorsPref != null) {
			if (floorsPref.equals("notdefined"))
				floorsPref = "";
		} else {
			floorsPref = "";
		}

		hvwSettingsState.setFloors(floorsPref);

		// labels
		if (labelsPref != null) {
			if (labelsPref.equals("notdefined")) {
				labelsPref = "";
			}
		} else {
			labelsPref = "";
		}

		hvwSettingsState.setLabels(labelsPref);

		// various things (i.e. sensors, cameras, etc)
		if (devicesPref != null) {
			if (devicesPref.equals("notdefined")) {
				devicesPref = "";
			}
		} else {
			devicesPref = "";
		}

		hvwSettingsState.setDevices(devicesPref);
		result.setState(hvwSettingsState);

		// create and add the commands
		if (addToState) {
			HvwSettingsCommands hvwSettingsCommands = new HvwSettingsCommands();
			hvwSettingsCommands.setShowHomeview(createShowCommand(uiState, showVisible));
			hvwSettingsCommands.setRefreshHomeview(createRefreshCommand(uiState));
			result.setCommands(hvwSettingsCommands);
		}

		return result;
	}

	@Endpoint(access = "Everyone", appKey = "AppKey.rr")
	public void post(UIState uiState, HttpSession session, @Constraint(name = "partner") String partner) {
		// Rebuilds the settings with get and passes them to uiState.replace, which receives null
		// when home view is disabled.
		HvwSettings result = get(uiState, session, partner);
		uiState.replace(result);
	}

	@Endpoint(access = "Everyone", appKey = "AppKey.rr", description = "Refresh home view settings.")
	public void refreshHomeView(UIState uiState) {
		// Only resets the session attribute lastuserpreferencesupdate to "0"; no preference is
		// read or written here.
		long zero = 0;
		HttpSession session = uiState.getSession();
		session.setAttribute("lastuserpreferencesupdate", Long.toString(zero));
	}

	/**
	 * Stores value under the client type's key and fails with 500 when setPreference returns
	 * false. It then queues a replaceobject update, timestamped now, holding settings rebuilt by
	 * get, so the client receives the new state through the update queue.
	 */
	@Endpoint(access = "Everyone", appKey = "AppKey.rr", description = "Set home view on/off.")
	public void showHomeView(UIState uiState, HttpSession requestSession, @Constraint(name = "partner") String partner,
			@RequestParam(defaultValue = "value") String value) {
		HttpSession session = uiState.getSession();
		String setUserPrefPath = getHomeviewPath(session);

		if (!uiState.getUserPreferencesInstance().setPreference(setUserPrefPath, value)) {
			throw new ApiException(500, "1.34-OPERATION_FAILED");
		}
		Update update = new Update();
		Update$Data data = new Update$Data();
		Client client = new Client();
		client.setHvwSettings(get(uiState, session, partner));
		data.setClient(client);
		update.setTs(System.currentTimeMillis());
		update.setData(data);
		update.setType("replaceobject");
		uiState.getUpdateQueue().addUpdate(update);
	}

}
