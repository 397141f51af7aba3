/*
 * Serves a per-partner UI REST endpoint and keeps, for each client session, a UI state that
 * mirrors a site's devices. The beforeEndPoint and afterEndpoint hooks load or refresh that state
 * and stamp a version header. The nested ClientResource builds a Client from pluggable
 * sub-resources and refreshes the parts selected by an event bitmask. UIState caches the Client,
 * queues REPLACE and MERGE updates for the client to collect, and matches incoming site events
 * against operations waiting for confirmation, failing any still waiting after five minutes.
 * ShiftResource and EnergyMeterResource build their objects directly, and TestResource forwards
 * calls to a listener set on the state.
 */
package com.elnotra.ui.rest.nga.resources;

import javax.servlet.http.HttpSession;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import com.elnotra.model.BaseResource;
import com.elnotra.rest.AbstractResourceOutput;
import com.elnotra.rest.RequestPath;
import com.elnotra.rest.RequestWrapper;
import com.elnotra.web.annotations.Endpoint;
import com.elnotra.web.annotations.Endpoint2;
import static com.elnotra.ui.rest.nga.resources.UIResource.EVENTS_ALL;
import static com.elnotra.ui.rest.nga.resources.UIResource.EVENTS_CAMERA;
import static com.elnotra.ui.rest.nga.resources.UIResource.EVENTS_DOOR;
import static com.elnotra.ui.rest.nga.resources.UIResource.EVENTS_ENERGY;
import static com.elnotra.ui.rest.nga.resources.UIResource.EVENTS_HVWDATA;
import static com.elnotra.ui.rest.nga.resources.UIResource.EVENTS_LIGTHING;
import static com.elnotra.ui.rest.nga.resources.UIResource.EVENTS_MESSAGES;
import static com.elnotra.ui.rest.nga.resources.UIResource.EVENTS_PANEL;
import static com.elnotra.ui.rest.nga.resources.UIResource.EVENTS_SECURITY;
import static com.elnotra.ui.rest.nga.resources.UIResource.EVENTS_SENSOR;
import static com.elnotra.ui.rest.nga.resources.UIResource.EVENTS_SHIFT;
import static com.elnotra.ui.rest.nga.resources.UIResource.EVENTS_SITE;
import static com.elnotra.ui.rest.nga.resources.UIResource.EVENTS_SUMMARY;
import static com.elnotra.ui.rest.nga.resources.UIResource.EVENTS_THERMOSTAT;
import static com.elnotra.ui.rest.nga.resources.UIResource.LOG;
import com.elnotra.ui.rest.nga.AbstractUIRestService;
import com.elnotra.ui.rest.nga.data.Camera;
import com.elnotra.ui.rest.nga.data.Card;
import com.elnotra.ui.rest.nga.data.Client;
import com.elnotra.ui.rest.nga.data.Door;
import com.elnotra.ui.rest.nga.data.DoorLock;
import com.elnotra.ui.rest.nga.data.EnergyMeter;
import com.elnotra.ui.rest.nga.data.History;
import com.elnotra.ui.rest.nga.data.HvwData;
import com.elnotra.ui.rest.nga.data.HvwSettings;
import com.elnotra.ui.rest.nga.data.Lighting;
import com.elnotra.ui.rest.nga.data.Messaging;
import com.elnotra.ui.rest.nga.data.Panel;
import com.elnotra.ui.rest.nga.data.Security;
import com.elnotra.ui.rest.nga.data.Sensor;
import com.elnotra.ui.rest.nga.data.Shift;
import com.elnotra.ui.rest.nga.data.Site;
import com.elnotra.ui.rest.nga.data.Summary;
import com.elnotra.ui.rest.nga.data.Thermostat;
import com.elnotra.ui.rest.nga.util.Version;
import com.elnotra.web.annotations.Constraint;
import java.io.IOException;
import com.elnotra.i18n.BundleCache;
import com.elnotra.i18n.Localizer;
import com.elnotra.ui.rest.nga.data.EnergyMeterItem;
import com.elnotra.ui.rest.nga.data.EnergyMeterState;
import com.elnotra.ui.rest.nga.data.ItemList;
import com.elnotra.ui.rest.nga.data.ItemList$Item;
import com.elnotra.ui.rest.nga.util.DeviceType;
import com.elnotra.ui.rest.nga.util.Utilities;
import com.elnotra.rest.ApiException;
import com.elnotra.ui.rest.nga.data.CommandSelectOptions;
import com.elnotra.ui.rest.nga.data.Operation;
import com.elnotra.ui.rest.nga.data.Operations;
import com.elnotra.ui.rest.nga.data.Option;
import com.elnotra.ui.rest.nga.data.ShiftCommandHasSeenShiftHelp;
import com.elnotra.ui.rest.nga.data.ShiftCommandSetShiftMode;
import com.elnotra.ui.rest.nga.data.ShiftCommandSetShiftModeParams;
import com.elnotra.ui.rest.nga.data.ShiftCommands;
import com.elnotra.ui.rest.nga.data.ShiftState;
import com.elnotra.ui.rest.nga.data.ShiftSummary;
import com.elnotra.ui.rest.nga.data.Update$Data;
import com.elnotra.ui.rest.nga.data.v501.Points;
import com.elnotra.rest.RestClient;
import com.elnotra.rest.RestResponse;
import com.elnotra.web.annotations.RequestParam;
import static com.elnotra.ui.rest.nga.resources.UIResource.FUNC_TYPE_ALIASES;
import com.elnotra.ui.rest.nga.data.Emergency;
import com.elnotra.ui.rest.nga.data.ExtendedData;
import com.elnotra.ui.rest.nga.data.ExternalWidgets;
import com.elnotra.ui.rest.nga.data.GarageDoor;
import com.elnotra.ui.rest.nga.data.HistoryEvents;
import com.elnotra.ui.rest.nga.data.RefreshableObject;
import com.elnotra.ui.rest.nga.data.Update;
import com.elnotra.ui.rest.nga.lifestyle.camera.CameraFactory;
import com.elnotra.ui.rest.nga.model.HistoryQuery;
import com.elnotra.ui.rest.nga.prefs.Preferences;
import com.elnotra.ui.rest.nga.prefs.UIPreferences;
import com.elnotra.ui.rest.nga.securitypanel.SecurityPanel;
import com.elnotra.ui.rest.nga.securitypanel.SecurityPanelFactory;
import com.elnotra.ui.rest.nga.sensor.SensorList;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;

@Endpoint2(name = "[partner]/ui")
public class UIResource {

	/**
	 * Each EVENTS_ constant is a distinct power of two, so they can be ORed into one int mask. The
	 * refresh code tests each with (events & FLAG) == FLAG.
	 */
	public static final int EVENTS_SITE = 1;
	public static final int EVENTS_SUMMARY = 8;
	public static final int EVENTS_SECURITY = 32;
	public static final int EVENTS_MESSAGES = 64;
	public static final int EVENTS_THERMOSTAT = 128;
	public static final int EVENTS_SENSOR = 256;
	public static final int EVENTS_DOOR = 2;
	public static final int EVENTS_LIGTHING = 512;
	public static final int EVENTS_HVWDATA = 4096;
	public static final int EVENTS_ENERGY = 1024;
	public static final int EVENTS_CAMERA = 2048;
	public static final int EVENTS_SHIFT = 16;
	public static final int EVENTS_PANEL = 4;
	/**
	 * Union of all thirteen flags, 1+2+4+...+4096 = 8191. HvwSettings, History and Card are
	 * refreshed only when every one of these bits is set in the mask.
	 */
	public static final int EVENTS_ALL = EVENTS_SITE | EVENTS_PANEL | EVENTS_DOOR | EVENTS_SUMMARY | EVENTS_SHIFT | EVENTS_SECURITY | EVENTS_MESSAGES | EVENTS_THERMOSTAT | EVENTS_SENSOR | EVENTS_LIGTHING | EVENTS_HVWDATA | EVENTS_ENERGY | EVENTS_CAMERA;

	final static Logger LOG = LoggerFactory.getLogger(UIResource.class);

	/**
	 * For camera events, the substring that stands in for the event value in an event key, as set
	 * by FUNC_TYPE_ALIASES.
	 */
	public static final String CAMERA_QUIKCONTROL = "quikcontrol_";

	/**
	 * Pairs of {function type, substring}. For example, with function type "camera" and value
	 * "quikcontrol_3", buildEventKey uses "quikcontrol_" as the last key part, so every
	 * quick-control instance of a camera maps to one key.
	 */
	static final String[][] FUNC_TYPE_ALIASES = {{"camera", CAMERA_QUIKCONTROL}};

	/**
	 * Root of the ui endpoint. It only returns an empty BaseResource.
	 */
	@Endpoint(roles = "Everyone", permission="AppKey.rr")
	public BaseResource get() {
		return new BaseResource();
	}

	/**
	 * Copies the state's xVersion (initially "3.5") into an X-version response header. Any
	 * failure, such as a principal that is not a UIState, is logged only at debug level, and the
	 * response goes out without the header.
	 */
	public void afterEndpoint(RequestWrapper request, AbstractResourceOutput output, RequestPath path) {

		try {
			UIResource.UIState state = (UIResource.UIState) output.getUser().getPrincipal();
			output.addHeader("X-version", state.xVersion);
		} catch (Exception e) {
			if (LOG.isDebugEnabled()) {
				LOG.debug("UIResource afterEndpoint exception:", e);
			}
		}
	}

	/**
	 * Runs before each ui request and chooses one of three paths: first request from this state,
	 * repeat request from the same address, or request from a new address.
	 */
	public void beforeEndPoint(RequestWrapper request, AbstractResourceOutput output, RequestPath path) {

		try {

			UIResource.UIState state = (UIResource.UIState) output.getUser().getPrincipal();

			String addr = request.getRequest().getRemoteAddr();
			if (state.remoteAddr == null) {
				// First request of this client: remember its address and load the client state
				state.remoteAddr = request.getRequest().getRemoteAddr();
				state.appPath = request.getRequestUrl();
				// Loads the full client state through the outer client resource with argument "0".
				// appPath is recorded first because ClientResource.get uses it to build the
				// client's actionURI.
				state.clientResource.clientResource.get(state, state.getSession(), state.partner, "0");
			} else {
				// A loopback address counts as the same client, so local calls never trigger the
				// full refresh of the new-address branch.
				if ("127.0.0.1".equals(addr) || addr.equals(state.remoteAddr)) {
					// A reload is considered while the state is not yet loaded or is marked
					// active. A loaded, inactive state is left as it is.
					if ((!state.loaded) || (state.active)) {
						// Reload the client state unless the instances are loaded or being loaded
						if ((state.instances == null) && (state.instancesFuture == null)) {
							state.clientResource.clientResource.get(state, state.getSession(), state.partner, "0", true);
						}
					}
				} else {
					// Request from another address: refresh all sub resources
					state.remoteAddr = request.getRequest().getRemoteAddr();
					// The new address is stored before the refresh, so later requests from it take
					// the same-client branch instead of refreshing everything again.
					state.clientResource.refreshSubResources(state, EVENTS_ALL);
				}
			}
		} catch (Exception e) {
			// Errors are only logged, so a failed load or refresh never blocks the request itself.
			LOG.error("Error in beforeEndPoint :", e);
		}
	}

    /**
     * Aggregates the per-area sub-resources of the client. It builds the initial Client, refreshes
     * parts by event mask and fans site events out to the sub-resources that handle them.
     */
    @Endpoint2(name="client")
    public static class ClientResource {

    	/**
    	 * Outer resource whose get loads the whole client state. It is called from beforeEndPoint
    	 * and from UIState.processSiteChanged.
    	 */
    	com.elnotra.ui.rest.nga.resources.ClientResource clientResource;

    	/**
    	 * Sub-resource handles. Only historyResource and historyEventsResource are null-checked
    	 * before use. For the others, a null value surfaces as an exception that the calling block
    	 * catches and logs.
    	 */
    	UIResource.ClientResource.SiteResource siteResource;
    	UIResource.ClientResource.SummaryResource summaryResource;
    	UIResource.ClientResource.SecurityResource securityResource;
    	UIResource.ClientResource.ShiftResource shiftResource;
    	UIResource.ClientResource.MessagingResource messagingResource;
    	UIResource.ClientResource.HvwSettingsResource hvwSettingsResource;
    	UIResource.ClientResource.ThermostatResource thermostatResource;
    	UIResource.ClientResource.SensorResource sensorResource;
    	UIResource.ClientResource.DoorLockResource doorLockResource;
    	UIResource.ClientResource.LightingResource lightingResource;
    	UIResource.ClientResource.HvwDataResource hvwDataResource;
    	UIResource.ClientResource.EnergyMeterResource energyMeterResource;
    	UIResource.ClientResource.CameraResource cameraResource;
    	UIResource.ClientResource.DoorResource doorResource;
    	UIResource.ClientResource.HistoryResource historyResource;
    	UIResource.ClientResource.HistoryEventsResource historyEventsResource;
    	UIResource.ClientResource.PanelResource panelResource;
    	UIResource.ClientResource.CardResource cardResource;

    	/**
    	 * Refreshes the door lock resource.
    	 * @param state
    	 * @param events
    	 */
    	private void refreshDoorLock(UIResource.UIState state, HttpSession sessionId, int events) {
    		// The mask 2 equals EVENTS_DOOR. This path is taken only for version 2.1 sessions, as
    		// chosen in refreshSubResources.
    		if ((events & 2) == EVENTS_DOOR) {
    			try {
    				DoorLock doorlock = doorLockResource.get(state, sessionId, state.partner);
    				// replace sends an update only when the door lock differs from the cached one,
    				// so an unchanged refresh costs no client traffic.
    				state.replace(doorlock);
    			} catch (Exception ex) {
    				LOG.error("refresh doorLock resource exception", ex);
    			}
    		}
    	}

    	/**
    	 * Refreshes the sub resources selected by events
    	 * @param state
    	 * @param events
    	 */
    	private void refreshResources(UIResource.UIState state, HttpSession sessionId, int events, boolean stateLoaded) {

    		// Refresh Summary
    		if ((events & EVENTS_SUMMARY) == EVENTS_SUMMARY) {
    			// Each part is fetched in its own try block, so one failing sub-resource leaves
    			// the others to refresh and keeps its previous cached value.
    			try {
    				Summary summary = summaryResource.get(state, sessionId, state.partner);
    				state.replace(summary);
    			} catch (Exception ex) {
    				LOG.error("refresh site resource exception", ex);
    			}
    		}

    		// HvwSettings
    		if ((events & EVENTS_ALL) == EVENTS_ALL) {
    			try {
    				HvwSettings hvwSettings = hvwSettingsResource.get(state, sessionId, state.partner);
    				state.replace(hvwSettings);
    			} catch (Exception ex) {
    				LOG.error("refresh hvwSettings resource exception", ex);
    			}
    		}

    		// Shift
    		if ((events & EVENTS_SHIFT) == EVENTS_SHIFT) {
    			try {
    				Shift shift = shiftResource.get(state, sessionId, state.partner);
    				state.replace(shift);
    			} catch (Exception ex) {
    				LOG.error("refresh shift resource exception", ex);
    			}
    		}

    		// Security
    		if ((events & EVENTS_SECURITY) == EVENTS_SECURITY) {
    			try {
    				Security security = securityResource.get(state, sessionId, state.partner);
    				state.replace(security);
    			} catch (Exception ex) {
    				LOG.error("refresh security resource exception", ex);
    			}
    		}

    		// Messaging
    		if ((events & EVENTS_MESSAGES) == EVENTS_MESSAGES) {
    			try {
    				// Passes cachedOnly=false, whereas the initial ClientResource.get passes true.
    				Messaging messaging = messagingResource.get(state, sessionId, state.partner, false);
    				state.replace(messaging);
    			} catch (Exception ex) {
    				LOG.error("refresh messaging resource exception", ex);
    			}
    		}

    		// Thermostat
    		if ((events & EVENTS_THERMOSTAT) == EVENTS_THERMOSTAT) {
    			try {
    				Thermostat thermostat = thermostatResource.get(state, sessionId, state.partner);
    				state.replace(thermostat);
    			} catch (Exception ex) {
    				LOG.error("refresh thermostat resource exception", ex);
    			}
    		}

    		// Sensor
    		if ((events & EVENTS_SENSOR) == EVENTS_SENSOR) {
    			try {
    				Sensor sensor = sensorResource.get(state, sessionId, state.partner);
    				state.replace(sensor);
    			} catch (Exception ex) {
    				LOG.error("refresh sensor resource exception", ex);
    			}
    		}

    		// Lighting
    		if ((events & EVENTS_LIGTHING) == EVENTS_LIGTHING) {
    			try {
    				Lighting lighting = lightingResource.get(state, sessionId, state.partner);
    				state.replace(lighting);
    			} catch (Exception ex) {
    				LOG.error("refresh lighting resource exception", ex);
    			}
    		}

    		// EnergyMeter
    		if ((events & EVENTS_ENERGY) == EVENTS_ENERGY) {
    			try {
    				EnergyMeter energyMeter = energyMeterResource.get(state, sessionId, state.partner);
    				state.replace(energyMeter);
    			} catch (Exception ex) {
    				LOG.error("refresh energyMeter resource exception", ex);
    			}
    		}

    		// Camera
    		if ((events & EVENTS_CAMERA) == EVENTS_CAMERA) {
    			try {
    				Camera camera = cameraResource.get(state, sessionId, state.partner);
    				state.replace(camera);
    			} catch (Exception ex) {
    				LOG.error("refresh camera resource exception", ex);
    			}
    		}

    		// History
    		if ((events & EVENTS_ALL) == EVENTS_ALL) {
    			try {
    				History history = historyResource.get(state, sessionId, state.partner);
    				state.replace(history);
    			} catch (Exception ex) {
    				LOG.error("refresh history resource exception", ex);
    			}
    		}

    		// Card
    		if ((events & EVENTS_ALL) == EVENTS_ALL) {
    			try {
    				Card card = cardResource.get(state, sessionId, state.partner);
    				state.replace(card);
    			} catch (Exception ex) {
    				LOG.error("refresh card resource exception", ex);
    			}
    		}

    		// loaded is set before the HVW data step, so on a first full load that step's REPLACE
    		// update carries complete=true, while every earlier part of the same pass went out
    		// with complete=false.
    		if (stateLoaded) {
    			state.loaded = true;
    		}

    		// HVW data
    		if ((events & EVENTS_HVWDATA) == EVENTS_HVWDATA) {
    			try {
    				HvwData hvwData = hvwDataResource.get(state, sessionId, state.partner);
    				state.replace(hvwData);
    			} catch (Exception ex) {
    				LOG.error("refresh hvwData resource exception", ex);
    			}
    		}
    	}

    	/**
    	 * Door refresh used for sessions at version 3.0 or later, gated on the EVENTS_DOOR bit.
    	 */
    	private void refreshDoor(UIResource.UIState state, HttpSession sessionId, int events) {
    		if ((events & EVENTS_DOOR) == EVENTS_DOOR) {
    			try {
    				Door door = doorResource.get(state, sessionId, state.partner);
    				state.replace(door);
    			} catch (Exception ex) {
    				LOG.error("refresh door resource exception", ex);
    			}
    		}
    	}

    	/**
    	 * Panel refresh used for sessions at version 3.3 or later, gated on the EVENTS_PANEL bit.
    	 */
    	private void refreshPanel(UIResource.UIState state, HttpSession sessionId, int events) {
    		if ((events & EVENTS_PANEL) == EVENTS_PANEL) {
    			try {
    				Panel panel = panelResource.get(state, sessionId, state.partner);
    				state.replace(panel);
    			} catch (Exception ex) {
    				LOG.error("refresh panel resource exception", ex);
    			}
    		}
    	}

    	/**
    	 * Get action string for a command
    	 * @param state
    	 * @param resource Full resource path. For commands to primary client resource pass null or empty string
    	 * @param command Command showing up after resource in URL. May be empty string or null
    	 * @param option true to start the params with "?", false to start them with "&"
    	 * @param params command params showing up in URL after command. May be empty vararg
    	 * @return URL that can be used in forms
    	 */
    	public static String getActionForCommand(UIResource.UIState state, String resource, String command, boolean option, String...params) {

    		boolean hasParams = false;
    		StringBuilder paramBuffer = new StringBuilder();

    		// Null and empty params are skipped, and "&" is placed only between kept params.
    		for (int i = 0; i < params.length; i++) {
    			if (params[i] != null && params[i].length() > 0) {
    				paramBuffer.append(hasParams ? "&" : "").append(params[i]);
    				hasParams = true;
    			}
    		}

    		// The leading separator is added only if at least one param was kept. For example,
    		// params ("a=1", "", "b=2") with option false give "&a=1&b=2", and no usable params
    		// give "".
    		String paramString = (paramBuffer.toString().length() > 0 ? (option ? "?":"&")+paramBuffer.toString() : "");

    		String actionResource = (resource != null && resource.length() > 0 ? resource + "/" : "");

    		// With partner "p1", resource "shift" and command "setCurrentShiftMode", this gives
    		// "/rest/p1/ui/client/shift/setCurrentShiftMode". An empty resource drops the "shift/"
    		// segment.
    		String action = "/rest/" + state.partner  + "/ui/client/" +  actionResource + command + paramString;
    		return action;
    	}

    	/**
    	 * Overload that starts any params with "&", for actions whose base already carries a
    	 * query.
    	 */
    	public static String getActionForCommand(UIResource.UIState state, String resource, String command, String...params) {
    		return getActionForCommand(state, resource, command, false, params);
    	}

    	@Endpoint(roles = "Everyone", permission="AppKey.rr", description="Get client state. This might return a partial state if info for all devices is not loaded.")
    	public Client get(UIResource.UIState state, HttpSession sessionId, @Constraint(name ="partner") String siteId) {
    		// Locks the state, the same monitor used by the synchronized UIState.update and by the
    		// lazy preference getters, so a partial build never overlaps a state rebuild.
    		synchronized (state) {
    			Client client = state.client;

    			boolean clientComplete = state.loaded;

    			// Until the state is loaded, a fresh partial Client is built with only site,
    			// history, HVW settings and messaging. Each fetch failure is logged, and that
    			// field is left unset.
    			if (!clientComplete) {
    				client = new Client();
    				client.setComplete(false);

    				// The partial client becomes the cached one only if none is cached yet. An
    				// earlier cached client is kept, even though this new one is returned.
    				if (state.client == null) {
    					state.client = client;
    				}

    				try {
    					client.setSite(siteResource.get(state, sessionId, siteId));
    				} catch (Exception ex) {
    					LOG.error("get siteResource exception caught " + ex, ex);
    				}
    				if (historyResource != null) {
    					try {
    						client.setHistory(historyResource.get(state, sessionId, siteId));
    					} catch (Exception ex) {
    						LOG.error("get historyResource exception caught " + ex, ex);
    					}
    				}

    				try {
    					client.setHvwSettings(hvwSettingsResource.get(state, sessionId, siteId));
    				} catch (Exception ex) {
    					LOG.error("get hvwSettingsResource exception caught " + ex, ex);
    				}
    				try {
    					// cachedOnly=true keeps the first, partial load from waiting on a fresh
    					// messaging fetch.
    					client.setMessaging(messagingResource.get(state, sessionId, siteId, true));
    				} catch (Exception ex) {
    					LOG.error("get messagingResource exception caught " + ex, ex);
    				}

    			} else {
    				// When loaded, the cached client itself is returned. Flagging it complete
    				// therefore changes the object held in the state.
    				client.setComplete(true);
    			}

    			// Fills a default action URI once. With appPath null and siteId "123", it becomes
    			// "/ng/rest/123/ui/operations?method=POST&action=".
    			if (client.getActionURI() == null) {
    				client.setActionURI(new StringBuilder().append(state.appPath != null ? state.appPath : "/ng/rest").append("/").append(siteId).append("/ui/operations?method=POST&action=").toString());
    			}

    			return client;
    		}
    	}

    	/**
    	 * Ignores events until a client has been cached. Each sub-resource gets the events in its
    	 * own try block, so one failure does not stop the rest.
    	 */
    	public void processEvents(UIResource.UIState state, AbstractUIRestService.SiteEvents siteEvent) {
    		if (state.client != null) {
    			try {
    				securityResource.processEvents(state, siteEvent);
    			} catch (Exception ex) {
    				LOG.error("securityResource.processEvents", ex);
    			}
    			try {
    				cameraResource.processEvents(state, siteEvent);
    			} catch (Exception ex) {
    				LOG.error("cameraResource.processEvents", ex);
    			}
    			try {
    				// Door events go to the door lock handler for version 2.1, to the door handler
    				// for 3.0 and later, and to neither for other versions.
    				if (Version.isVersion21(state.getSession())) {
    					doorLockResource.processEvents(state, siteEvent);
    				} else if (Version.isGreaterThanOrEqualTo(state.getSession(), "3.0")) {
    					doorResource.processEvents(state, siteEvent);
    				}
    			} catch (Exception ex) {
    				LOG.error("door.processEvents", ex);
    			}

    			try {
    				lightingResource.processEvents(state, siteEvent);
    			} catch (Exception ex) {
    				LOG.error("lightingResource.processEvents", ex);
    			}
    			try {
    				thermostatResource.processEvents(state, siteEvent);
    			}catch (Exception ex) {
    				LOG.error("thermostatResource.processEvents", ex);
    			}
    			try {
    				sensorResource.processEvents(state, siteEvent);
    			} catch (Exception ex) {
    				LOG.error("sensorResource.processEvents", ex);
    			}
    			// The history events handler is optional and is called only when set.
    			if (historyEventsResource != null) {
    				try {
    					historyEventsResource.processEvents(state, siteEvent);
    				} catch (Exception ex) {
    					LOG.error("historyEventsResource.processEvents", ex);
    				}
    			}
    		}
    	}

    	/**
    	 * Refresh that leaves state.loaded untouched.
    	 */
    	public void refreshSubResources( UIResource.UIState state, int events) {
    		refreshSubResources(state, events, false);
    	}

    	public void refreshSubResources( UIResource.UIState state, int events, boolean stateLoaded) {
    		// Any configured value other than "false" (default "true") enables refreshing. With
    		// "false", every refresh is skipped, including the one in UIState.update, so
    		// state.loaded is never set by that path.
    		if (!((String) state.service.getSystemConfigInstance().get("com.elnotra.ui.rest.enableuirestrefresh", "true")).equals("false")) {
    			HttpSession sessionId = state.getSession();
    			// Refresh Site.
    			if ((events & EVENTS_SITE) == EVENTS_SITE) {
    				try {
    					Site site = siteResource.get(state, sessionId, state.partner);
    					state.replace(site);
    				} catch (Exception ex) {
    					LOG.error("refresh site resource exception", ex);
    				}
    			}

    			// Version 2.1 refreshes the door lock and 3.0 or later refreshes the door. The two
    			// are exclusive.
    			if ((Version.isVersion21(sessionId))) {
    				refreshDoorLock(state, sessionId, events);
    			} else if ((Version.isGreaterThanOrEqualTo(sessionId, "3.0"))) {
    				refreshDoor(state, sessionId, events);
    			} 

    			// The panel refresh is added for 3.3 and later, independent of the door choice
    			// above.
    			if (Version.isGreaterThanOrEqualTo(sessionId, "3.3") ) { 
    				refreshPanel(state, sessionId, events);
    			}

    			// Runs the remaining parts and, when stateLoaded is true, marks the state loaded.
    			refreshResources(state, sessionId, events, stateLoaded);
    		}
    	}

        /**
         * Contract for the history sub-resource. It is null-checked wherever ClientResource uses
         * it.
         */
        public interface HistoryResource {

        	public History get(UIResource.UIState state, HttpSession session, String partner);

        	void processEvents(UIResource.UIState state, AbstractUIRestService.SiteEvents siteEvent);
        }

        /**
         * Optional handler for history events, used only from processEvents.
         */
        public interface HistoryEventsResource {

        	void processEvents(UIResource.UIState state, AbstractUIRestService.SiteEvents siteEvent);
        }

        /**
         * Source of the HVW data part. Refreshed when EVENTS_HVWDATA is set.
         */
        public interface HvwDataResource {

        	public HvwData get(UIResource.UIState state, HttpSession session, String partner);
        }

        /**
         * Source of the security part. It also receives every site event through
         * ClientResource.processEvents.
         */
        public interface SecurityResource {

        	public Security get(UIResource.UIState state, HttpSession session, String partner) throws IOException,
        			ClassNotFoundException;

        	void processEvents(UIResource.UIState state, AbstractUIRestService.SiteEvents siteEvent);

        }

        /**
         * Energy meter endpoint. Both endpoints below are refused with 403 when z-wave is disabled
         * for the state.
         */
        @Endpoint2(name = "energyMeter/[energyMeterId]")
        public static class EnergyMeterResource {

        	/**
        	 * Ids look like "energyMeter-4" (as get hands them out) or "energyMeter-123-4". The get by id
        	 * splits on '-': the last part is the item index ("4"), a middle part the site id ("123").
        	 */
        	private static final String ENERGY_METER_ID_PATTERN = "energyMeter-(.*-)?[0-9]+";

        	/**
        	 * Supplies the item list that the meters are built from, per site id.
        	 */
        	com.elnotra.ui.rest.nga.resources.ClientResource.EnergyResource energyResource;

        	/**
        	 * An item counts as in trouble unless its status is exactly "ok" or "online". A null
        	 * status therefore counts as trouble.
        	 */
        	private boolean isItemInTrouble(ItemList$Item item) {
        		return !"ok".equals(item.getStatus()) && !"online".equals(item.getStatus());
        	}

        	/**
        	 * Guards both energy endpoints. Throwing here aborts the request with status 403
        	 * before the endpoint runs.
        	 */
        	public void beforeEndPoint( RequestWrapper request, AbstractResourceOutput output, RequestPath path) {
        		UIResource.UIState state = (UIResource.UIState) output.getUser().getPrincipal();
        		if (!state.getUIPreferencesInstance().isZwaveEnabled()) {
        			// z-wave is disabled so the endpoint does not work 
        			throw new ApiException(403, "1.220-ENERGY_ENDPOINT_NOT_ENABLED");
        		}
        	}

        	@Endpoint(roles = "Everyone", permission="AppKey.rr", description="Get all energy meters information.")
        	public EnergyMeter get(UIResource.UIState state, HttpSession session, @Constraint(name = "partner") String partner) throws IOException, ClassNotFoundException {
        		EnergyMeter energyMeter = null;
        		// Returns null when z-wave is disabled. refreshResources calls this directly,
        		// bypassing the endpoint guard, and UIState.replace ignores null, so the cached
        		// energy meter is kept.
        		if (!state.getUIPreferencesInstance().isZwaveEnabled()) {
        			energyMeter = null;
        		} else {
        			HttpSession sessionId = state.getSession();
        			ItemList itemList = energyResource.get(state, sessionId, partner, state.getSiteId());

        			energyMeter = new EnergyMeter();

        			energyMeter.setId( "energyMeter");
        			energyMeter.setName(itemList.getName());
        			// number of failures. Start with zero and loop over
        			// the list to see if any one is not connected
        			energyMeter.setNumTrouble(0L);
        			energyMeter.setStatusTxt(itemList.getStatus());
        			for (ItemList$Item item : itemList.getItem()) {
        				// Each item is converted with the helper overload below, which always
        				// produces an item even when the gateway is offline.
        				EnergyMeterItem energyMeterItem = get(state, item);
        				// With the gateway offline, every item counts as trouble. For example,
        				// three offline items give numTrouble 3 whatever their statuses.
        				if (state.getGateway().isOffline() || (this.isItemInTrouble(item))) { energyMeter.setNumTrouble(energyMeter.getNumTrouble()+1L); }
        				energyMeter.getItems().add(energyMeterItem);
        			}
        		}
        		return energyMeter;
        	}

        	@Endpoint(roles = "Everyone", permission="AppKey.rr", description="Get information about a specific energy meter.")
        	public EnergyMeterItem get(
        		UIResource.UIState state, 
        		HttpSession session, 
        		@Constraint(name = "partner") String partner,  
        		@Constraint(name = "energyMeterId", pattern = ENERGY_METER_ID_PATTERN) String id) throws IOException, ClassNotFoundException {

        		// A multi-part site id is not supported: "energyMeter-a-b-4" splits into four
        		// parts, takes "a" as the site and "4" as the index.
        		String[] idParts = id.split("-");
        		String siteId = idParts.length > 2 ? idParts[1] : state.getSiteId();
        		String itemIndex = idParts[idParts.length - 1];

        		EnergyMeterItem energyMeterItem = null;

        		// Only the state's own site is searched. An id naming another site leaves the item
        		// null and ends in 404.
        		if (siteId.equals(state.getSiteId())) {

        			// Get all items
        			ItemList itemList = energyResource.get(state, session, partner, state.getSiteId());
        			for (ItemList$Item item : itemList.getItem()) {
        				if (item.getIndex().equals( itemIndex)) {
        					// Get the one item
        					energyMeterItem = get(state, item );
        					break;
        				}
        			}
        		}

        		// Both an unknown site and an unknown index produce the same 404
        		// "1.35-INVALID_PARAM".
        		if (energyMeterItem == null) {
        			throw new ApiException(404, "1.35-INVALID_PARAM");
        		}
        		return energyMeterItem;
        	}

        	/**
        	 * Builds one energy meter item from a list entry. The gateway's online state decides
        	 * between real readings and non-ok placeholder texts.
        	 */
        	public EnergyMeterItem get(UIResource.UIState state, ItemList$Item item) {
        		EnergyMeterItem energyMeterItem = new EnergyMeterItem();

        		Localizer localizer = BundleCache.getBundle(state.getSession());

        		// The id is the device prefix for a z-wave "energyMeter" followed by the item
        		// index. Endpoint lookups match against that index.
        		energyMeterItem.setId( new StringBuilder().append(Utilities.getDevicePrefix(state.getSession(), DeviceType.ZWAVE, "energyMeter")).append(item.getIndex()).toString());
        		energyMeterItem.setDevIndex(Utilities.getDeviceItemIndex(DeviceType.ZWAVE, item.getDevId()));

        		energyMeterItem.setName( item.getName());

        		// Tags always include "zw,energyMeter". A whole-home meter yields
        		// "zw,energyMeter,whm".
        		StringBuilder tags = new StringBuilder();
        		tags.append("zw,energyMeter");
        		if (item.isWholeHome() != null && item.isWholeHome()) {
        			tags.append(",whm");
        		}
        		energyMeterItem.setTags(tags.toString());

        		EnergyMeterState energyMeterItemState = new EnergyMeterState();
        		if (!state.getGateway().isOffline()) {
        			energyMeterItemState.setIcon(item.getIcon());
        			energyMeterItemState.setStatusTxt(item.getStatusTxt());
        			energyMeterItemState.setTroubleTxt(item.getTroubleTxt());
        			energyMeterItemState.setDetailTxt(item.getDetailTxt());
        			energyMeterItemState.setShortUnitTxt(item.getShortUnitTxt());
        			energyMeterItemState.setLongUnitTxt(item.getLongUnitTxt());

        			String value = item.getValue();
        			// A missing value reads as level 0. A non-numeric value throws
        			// NumberFormatException out of this method.
        			energyMeterItemState.setLevel(value == null ? new Float(0) : Float.parseFloat(value));
        		} else {
        			// Offline items get placeholder icon, status and trouble texts only. Level,
        			// units and detail text are left unset.
        			energyMeterItemState.setIcon( Utilities.buildNonOkIcon("", ""));
        			energyMeterItemState.setStatusTxt(Utilities.buildNonOkStatusText("", "", localizer, true));
        			energyMeterItemState.setTroubleTxt(Utilities.buildNonOkStatusText("", "", localizer, true));
        		}

        		energyMeterItem.setState(energyMeterItemState);
        		return energyMeterItem;
        	}

        }

        public interface HvwSettingsResource {
        	public HvwSettings get(UIResource.UIState state, HttpSession session, String partner);
        }

        public interface MessagingResource {
        	public Messaging get(UIResource.UIState state, HttpSession session, String partner,  boolean cachedOnly);

        	void processEvents(UIResource.UIState state, AbstractUIRestService.SiteEvents siteEvents);
        }

        public interface DoorLockResource {
        	public DoorLock get(UIResource.UIState state, HttpSession session, String partner) throws IOException,
        			ClassNotFoundException;

        	void processEvents(UIResource.UIState state, AbstractUIRestService.SiteEvents siteEvent);
        }

        public interface CardResource {
        	public Card get(UIResource.UIState state, HttpSession session, String partner);
        }

        public interface PanelResource {
        	public Panel get(UIResource.UIState state, HttpSession session, String partner);
        }

        public interface DoorResource {
        	public Door get(UIResource.UIState state, HttpSession session, String partner) throws IOException,
        			ClassNotFoundException;

        	void processEvents(UIResource.UIState state, AbstractUIRestService.SiteEvents siteEvents);
        }

        /**
         * Shift-mode endpoint. It builds the Shift object, records a pending mode change and warns
         * about exit delay after a recent arm command.
         */
        @Endpoint2(name = "shift")
        public static class ShiftResource {

        	/**
        	 * Supplies the ShiftSummary the object is built from, and accepts new mode posts.
        	 */
        	com.elnotra.ui.rest.nga.resources.ClientResource.SecurityResource.ShiftResource securityShiftResource;

        	/**
        	 * Before the user has seen the help, the label is the generic "Shift Modes" text and
        	 * disabled and busy are false. Afterwards, they come from the summary, with null flags
        	 * read as FALSE.
        	 */
        	private ShiftState buildShiftState(ShiftSummary shiftSummary,  Localizer localizer, boolean showShiftMode) {
        		ShiftState shiftState = new ShiftState();

        		String label = null; 
        		if (showShiftMode) {
        			// Set the label to the label provided in the shiftSummary 
        			label = shiftSummary.getShiftBtnLabel();
        		} else {
        			// Set the label to be "Shift Modes"
        			label = localizer.getText("STR.SHIFT_MODES");
        		}

        		shiftState.setLabel(label);
        		shiftState.setDisabled(showShiftMode ? (shiftSummary.isShiftBtnDisabled() != null ? shiftSummary.isShiftBtnDisabled() : Boolean.FALSE) : false);
        		shiftState.setBusy(showShiftMode ? (shiftSummary.isShiftBtnBusy() != null ? shiftSummary.isShiftBtnBusy() : Boolean.FALSE) : false);
        		return shiftState;
        	}

        	/**
        	 * Records or clears the mode and operation awaiting confirmation. Both fields are
        	 * cleared together by passing nulls.
        	 */
        	private static void setPendingShiftState(UIResource.UIState state, String mode, String operationId) {
        		state.pendingShiftMode = mode;
        		state.pendingShiftOperationId = operationId;
        	}

        	/**
        	 * Reads the panel's points as XML from
        	 * "<partner>/nw/<siteId>/instances/<panelIndex>/points". It returns true only when
        	 * point "panel/entryExitDelay" is "exit" or "2". A missing panel, a non-200 response,
        	 * a missing point or any exception gives false.
        	 */
        	private boolean isExitDelayEnabled(UIResource.UIState state) {
        		try {
        			if (state.getSecurityPanel() != null && state.getSecurityPanel().getPanelInstance() != null) {
        				StringBuilder urlBuilder = new StringBuilder();
        				urlBuilder.append(state.partner).append("/nw/").append(state.siteId).append("/instances/").append(state.getSecurityPanel().getPanelInstance().getIndex()).append("/points");
        				String url =  urlBuilder.toString() ;
        				RestResponse resp = state.connection.GET(url);

        				if (resp.getStatus() == 200) {
        					Points points = RestClient.getObject(resp.getBodyAsString(), "text/xml", Points.class);
        					if (points != null) {
        						String value = Utilities.getPointValue(points, "panel/entryExitDelay");
        						if (value != null) {
        							return "exit".equals( value) || "2".equals( value);
        						}
        					}
        				}
        			}

        		} catch (Exception e) {
        			LOG.error("Error in get panel points", e);
        		}
        		return false;
        	}

        	/**
        	 * Guards every shift endpoint. When shift is disabled, the request ends with 403
        	 * before the endpoint runs.
        	 */
        	public void beforeEndPoint(RequestWrapper request, AbstractResourceOutput output, RequestPath path) {
        		UIResource.UIState state = (UIResource.UIState) output.getUser().getPrincipal();
        		if (!state.getUIPreferencesInstance().isShiftEnabled()) {
        			// shift is disabled so the endpoint does not work 
        			throw new ApiException(403, "5.5-SHIFT_ENDPOINT_NOT_ENABLED");
        		}
        	}

        	/**
        	 * Acts only while both pending fields are set. It labels the pending operation with
        	 * the exit-delay warning for the pending mode and pushes it to the client as a MERGE
        	 * update.
        	 */
        	public void delayedShiftWarningMessage(UIResource.UIState state) {
        		if ((!Utilities.isEmpty( state.pendingShiftMode)) && (!Utilities.isEmpty( state.pendingShiftOperationId ))) {
        			Operation operation = null;
        			try {
        				operation = UIOperationsResource.getById(state, state.partner, state.pendingShiftOperationId);
        			} catch (Exception e) {
        				LOG.error("delayedShiftWarningMessage: Error in UIOperationsResource.getById");
        			}

        			if (operation != null) {
        				Localizer localizer = BundleCache.getBundle(state.getSession());
        				String statusTxt = "";
        				// Walks every mode and keeps the text of the last one whose id equals the
        				// pending mode. With no match, the status text stays "".
        				for (com.elnotra.ui.rest.nga.shift.Shift.Mode mode: state.getShift().getShiftModes(localizer)) {
        					statusTxt = state.pendingShiftMode.equals(mode.getId()) ? localizer.formatList("STR.SHIFT.NAMED_PENDING_EXIT_DELAY", mode.getLabel() ) : statusTxt;
        				}

        				// Locks the operation so its new status text and the queued update are
        				// produced together, without interleaving another change to it.
        				synchronized (operation) {
        					operation.setStatusTxt(statusTxt);

        					Update$Data data = new Update$Data();
        					Operations operations = new Operations();
        					operations.getOperation().add(operation);
        					data.setOperations(operations);
        					state.enqueueUpdate(DataUpdateType.MERGE.toString(), data);
        				}
        			}
        			// The pending state is cleared even when the operation could not be found, so
        			// the warning is attempted at most once.
        			setPendingShiftState(state,null, null);
        		}
        	}

        	@Endpoint(roles = "Everyone", permission = "AppKey.rr", description = "Get Shift object information.")
        	public Shift get(UIResource.UIState state, HttpSession session, @Constraint(name = "partner") String partner) throws IOException, ClassNotFoundException {
        		Shift shift = null;

        		// Returns null when shift is disabled. replace ignores null, so the cached shift
        		// part stays as it was.
        		if (!state.getUIPreferencesInstance().isShiftEnabled()) {
        			shift = null;
        		} else {
        			ShiftSummary shiftData = securityShiftResource.get(state, session, partner, state.getSiteId());

        			Localizer localizer = BundleCache.getBundle(state.getSession());

        			shift = new Shift();
        			shift.setId("shift");
        			shift.setName( localizer.getText("STR.SHIFT_MODES"));

        			ShiftState shiftState = null;

        			// Commands are offered only while the gateway is online and the security
        			// panel, if any, is online.
        			if ((!state.gateway.isOffline()) && (state.getSecurityPanel() == null || !state.getSecurityPanel().isOffline())) {
        				String userHasSeenHelp = state.getUserPreferencesInstance().getPreference("user/hasSeenShiftHelp");
        				boolean hasSeenHelp = "true".equals(userHasSeenHelp);
        				shiftState = buildShiftState(shiftData, localizer, hasSeenHelp);

        				ShiftCommands commands = new ShiftCommands();

        				// A user who has seen the help gets a select command listing every shift
        				// button. Otherwise, the only command is an OK button that posts
        				// hasSeenShiftHelp.
        				if (hasSeenHelp) {
        					ShiftCommandSetShiftMode setShiftModeCommand = new ShiftCommandSetShiftMode();
        					setShiftModeCommand.setMethod("post");
        					setShiftModeCommand.setAction(UIResource.ClientResource.getActionForCommand(state, "shift", "setCurrentShiftMode"));

        					ShiftCommandSetShiftModeParams params = new ShiftCommandSetShiftModeParams();
        					CommandSelectOptions options = new CommandSelectOptions();
        					options.setType("select");
        					for (ShiftSummary.ShiftBtn shiftBtn: shiftData.getShiftBtn() ) {
        						Option option = new Option();
        						option.setLabel(shiftBtn.getLabel());
        						option.setValue(shiftBtn.getId());
        						options.getOptions().add(option);

        						// A checked button becomes the state's pending mode. If several
        						// are checked, the last one wins.
        						if (shiftBtn.isChecked() != null && shiftBtn.isChecked()) {
        							shiftState.setPendingShiftMode(shiftBtn.getId());
        						}
        					}

        					params.setPendingShiftMode(options);
        					setShiftModeCommand.setParams(params);

        					commands.setSetShiftMode(setShiftModeCommand);
        				} else {
        					ShiftCommandHasSeenShiftHelp hasSeenShiftHelpCommand = new ShiftCommandHasSeenShiftHelp();
        					hasSeenShiftHelpCommand.setLabel(localizer.getText("STR.BUTTON.OK"));
        					hasSeenShiftHelpCommand.setMethod("post");
        					hasSeenShiftHelpCommand.setAction(UIResource.ClientResource.getActionForCommand(state, "shift", "hasSeenShiftHelp"));
        					hasSeenShiftHelpCommand.setStatusTxt(localizer.getText("STR.SHIFT.FIRST_TIME_MESSAGE"));

        					commands.setHasSeenShiftHelp(hasSeenShiftHelpCommand);
        				}

        				shift.setCommands(commands);
        			} else {
        				// Gateway or panel is offline
        				shiftState = new ShiftState();
        				shiftState.setLabel("");
        				shiftState.setDisabled(true);
        			}
        			shift.setState(shiftState);
        		}
        		return shift;
        	}

        	@Endpoint(roles = "Everyone", permission = "AppKey.rr", description = "Set that user has seen shift.")
        	public void hasSeenShiftHelp(UIResource.UIState state, HttpSession session, @Constraint(name = "partner") String partner) throws IOException, ClassNotFoundException {
        		state.getUserPreferencesInstance().setPreference("user/hasSeenShiftHelp", "true");

        		post(state, session, partner);
        	}

        	@Endpoint( roles="Everyone", permission="AppKey.rr")
        	public void post(UIResource.UIState state, HttpSession session, @Constraint(name = "partner") String partner) throws IOException, ClassNotFoundException {
        		// Rebuilds the shift object and pushes it only if it differs from the cached one.
        		state.replace(get(state, session, partner));
        	}

        	/**
        	 * Rebuilds at most once per batch, on the first "system/mode" event. The partner is
        	 * read from the session attribute "partner".
        	 */
        	public void processEvents( UIResource.UIState state, AbstractUIRestService.SiteEvents siteEvent) throws IOException, ClassNotFoundException {
        		for (AbstractUIRestService.SiteEvent event: siteEvent.getEvent()) {
        			if (event.getMediaType().equals("system/mode")) {
        				state.replace(get(state, state.getSession(), (String)state.getSession().getAttribute("partner")));
        				break;
        			}
        		}
        	}

        	@Endpoint(roles = "Everyone", permission = "AppKey.rr", description = "Set current shift mode.")
        	public void setCurrentShiftMode(UIResource.UIState state, HttpSession session, @Constraint(name = "partner") String partner, @RequestParam(defaultValue="operationId", nullable = true) String operationId, @RequestParam(defaultValue="pendingShiftMode", nullable = true) String pendingShiftMode) throws IOException, ClassNotFoundException {

        		// Posts the mode, then records it as pending and registers the expected
        		// confirmation before any warning logic runs.
        		securityShiftResource.post(state, session, partner, state.getSiteId(), pendingShiftMode);

        		setPendingShiftState(state, pendingShiftMode, operationId);

        		AbstractUIRestService service = state.service;

        		// The expected event uses the override "shift" as its last key part.
        		// UIState.processEvents retries "system/mode" events with that key, and a match
        		// clears the pending fields.
        		state.expectEvent(operationId, AbstractUIRestService.buildSiteEvent("1001", "Gateway", "system/mode", "shift"), null);

        		long currentTs = System.currentTimeMillis();
        		// Warns at once if the last arm command was under 29 s ago, or under 120 s ago
        		// with exit delay enabled. For example, arming 60 s ago warns only when
        		// isExitDelayEnabled is true.
        		if (((state.armCommandTS > (currentTs - 29000))) || (state.armCommandTS > currentTs - (1000 * 120) && isExitDelayEnabled(state))) {
        			delayedShiftWarningMessage(state);
        		}
        		// Success is signalled by throwing an ApiException with status 202 and "1.0-OKAY".
        		// The method never returns normally.
        		throw new ApiException(202, "1.0-OKAY");
        	}

        }

        /**
         * Source of the sensor part. It also receives every site event.
         */
        public interface SensorResource {
        	public Sensor get(UIResource.UIState state, HttpSession session, String partner) throws IOException,
        			ClassNotFoundException;

        	void processEvents(UIResource.UIState state, AbstractUIRestService.SiteEvents siteEvent);
        }

        /**
         * Source of the lighting part. It also receives every site event.
         */
        public interface LightingResource {
        	public Lighting get(UIResource.UIState state, HttpSession session, String partner) throws IOException,
        			ClassNotFoundException;

        	void processEvents(UIResource.UIState state, AbstractUIRestService.SiteEvents siteEvents);
        }

        /**
         * Source of the thermostat part. It also receives every site event.
         */
        public interface ThermostatResource {
        	public Thermostat get(UIResource.UIState state, HttpSession session, String partner) throws IOException,
        			ClassNotFoundException;

        	void processEvents(UIResource.UIState state, AbstractUIRestService.SiteEvents siteEvents);
        }

        /**
         * Source of the camera part. It also receives every site event.
         */
        public interface CameraResource {
        	public Camera get(UIResource.UIState state, HttpSession session, String partner) throws IOException,
        			ClassNotFoundException;

        	void processEvents(UIResource.UIState state, AbstractUIRestService.SiteEvents siteEvents);
        }

        /**
         * Source of the site part, used both for the initial client and for EVENTS_SITE refreshes.
         */
        public interface SiteResource {
        	public Site get(UIResource.UIState state, HttpSession session, String partner);
        }

        /**
         * Source of the summary part, refreshed when EVENTS_SUMMARY is set.
         */
        public interface SummaryResource {
        	public Summary get(UIResource.UIState state, HttpSession session, String partner) throws IOException,
        			ClassNotFoundException;

        	void processEvents(UIResource.UIState state, AbstractUIRestService.SiteEvents siteEvents);
        }
    }

    /**
     * Per-session UI state. It caches the Client, owns the update and operation queues, tracks
     * operations awaiting confirming site events, and turns site events into refresh masks and
     * operation results. Subclasses supply user preferences, sign-in data and invalidation.
     */
    public static abstract class UIState extends com.elnotra.ui.rest.nga.resources.ClientResource.ClientState {

    	/**
    	 * 5 × 60 × 1000 = 300000 ms. An operation still waiting after this long is marked failed
    	 * by expireEvents.
    	 */
    	private static final long OPERATION_EXPIRY_MS = 5 * 60 * 1000;

    	/**
    	 * Cached full client. It is replaced through setClient or replace, and nulled by setSite.
    	 */
    	Client client;
    	HistoryEvents historyEvents = null;
    	Operations operations = null;
    	UIResource.ClientResource clientResource;
    	/**
    	 * Request URL of the first request. It is the base of the client's action URI, with
    	 * "/ng/rest" used while it is null.
    	 */
    	public String appPath;

    	/**
    	 * Both timestamps are reset to 0 by setSite. armCommandTS is compared with the current
    	 * time in setCurrentShiftMode.
    	 */
    	public long silentAlarmTS = 0;
    	public long armCommandTS = 0;

    	/**
    	 * Shift change awaiting confirmation. It is cleared by the delayed warning, by a matching
    	 * "system/mode" event, or by setSite.
    	 */
    	public String pendingShiftMode;
    	public String pendingShiftOperationId;

    	/**
    	 * Value sent in the X-version header by afterEndpoint.
    	 */
    	public String xVersion = "3.5";

    	long creationTime = System.currentTimeMillis();

    	/**
    	 * Address of the last client seen. beforeEndPoint compares it to detect a new address.
    	 */
    	public String remoteAddr;
    	public String panelFirmwareVer;
    	/**
    	 * Volatile so the double-checked lazy getters see a fully built instance without taking
    	 * the lock on every call.
    	 */
    	volatile UIPreferences uiPreferences = null;
    	volatile Preferences userPreferences = null;
    	TestResourceListener testResourceListener = null;

    	protected SecurityPanel securityPanel;
    	protected SensorList sensors;
    	UIUpdatesResource.UpdateQueue updateQueue;
    	UIOperationsResource.OperationQueue operationQueue;
    	/**
    	 * Replaced wholesale in itemListUpdated, so holders of an older reference keep the older
    	 * map.
    	 */
    	public Map<String, com.elnotra.ui.rest.nga.lifestyle.camera.Camera> cameraMap = new HashMap<String, com.elnotra.ui.rest.nga.lifestyle.camera.Camera>();
    	/**
    	 * Concurrent so history queries can be added, looked up and removed from different request
    	 * threads.
    	 */
    	Map<String, HistoryQuery> historyQueries = new ConcurrentHashMap<String, HistoryQuery>();

    	Long lastRefreshTs  =null;
    	Long lastEventTs = null;

    	Map<String, Long> lastUpdateTimes = new ConcurrentHashMap<String, Long>();

    	public Utilities.UserType userType = Utilities.UserType.CLIENT;

    	/**
    	 * Event key mapped to the operation ids waiting for it. Guarded, together with
    	 * operationInfo, by this map's own monitor.
    	 */
    	private Map<String,List<String>> expectedEvents = new HashMap<String, List<String>>();

    	// Flat list of 4-element entries: event key, operation id, function instance, creation time
    	private List<Object> operationInfo = new ArrayList<Object>();

    	/**
    	 * Builds the user preferences on first use, called once under the lazy getter's lock.
    	 */
    	protected abstract Preferences createUserPreferences();

    	/**
    	 * Each state gets its own update queue and operation queue, so updates are never shared
    	 * between sessions.
    	 */
    	public UIState(AbstractUIRestService service, UIResource.ClientResource clientResource, HttpSession session, RestClient partnerConn, TimeZone timeZone) {
    		super(service, session, partnerConn, timeZone);
    		this.clientResource = clientResource;
    		this.updateQueue = new UIUpdatesResource.UpdateQueue(service);
    		this.operationQueue = new UIOperationsResource.OperationQueue(service);
    	}


    	/**
    	 * Reverses buildEventKey. A key "site\nidx\nmedia\nfunctype" yields an event from its
    	 * device index, media type and lowercased last part, with the site part dropped.
    	 */
    	private AbstractUIRestService.SiteEvent parseSiteEvent(String key) {

    		String[] tokens = key.split("\n");

    		//Ignore site id for now
    		return AbstractUIRestService.buildSiteEvent(tokens[1], null, tokens[2], tokens[3]);

    	}

    	/**
    	 * Builds "siteId\ndeviceIndex\nmediaType\nfunctype". For example, site "s1", device 5,
    	 * "light/dimmer" and value "ON" give "s1\n5\nlight/dimmer\non". An override such as
    	 * "shift" or "*" replaces the value-derived last part.
    	 */
    	private String buildEventKey(AbstractUIRestService.SiteEvent event, String funcTypeOver) {

    		String funcType;

    		if (funcTypeOver == null) {
    			funcType = event.getValue();
    			// For each alias whose function type equals the event's (ignoring case) and whose
    			// substring appears in the value, the value is replaced by that substring.
    			for (String[] alias: FUNC_TYPE_ALIASES) {
    				if (alias[0].equalsIgnoreCase(event.getFuncType())) {
    					if (funcType.contains(alias[1])) {
    						funcType = alias[1];
    					}
    				}
    			}
    		} else {
    			funcType = funcTypeOver;
    		}
    		StringBuilder sb = new StringBuilder();
    		sb.append(siteId)
    		.append("\n")
    		.append(event.getDeviceIndex())
    		.append("\n")
    		.append(event.getMediaType())
    		.append("\n")
    		.append(funcType.toLowerCase());
    		return sb.toString();
    	}

    	/**
    	 * Stamps the update with the current time and type, then queues it for the client.
    	 */
    	void enqueueUpdate(String updateType, Update$Data updateData) {
    		Update update = new Update();
    		update.setTs(System.currentTimeMillis());
    		update.setType(updateType);
    		update.setData( updateData);
    		updateQueue.addUpdate(update);
    	}


    	public void addHistoryQuery(HistoryQuery query) {
    		historyQueries.put(query.getQueryId(), query);
    	}

    	/**
    	 * Registers an operation as waiting for a site event. Stale entries are expired first, and
    	 * several operations may wait on one key.
    	 */
    	public void expectEvent(String operationId, AbstractUIRestService.SiteEvent event, String funcTypeOver) {
    		synchronized (expectedEvents) {
    			LOG.debug("operationinfo size: {}", operationInfo.size());
    			expireEvents();
    			String key = buildEventKey(event, funcTypeOver);
    			List<String> operationList = expectedEvents.get(key);
    			if (operationList == null) {
    				operationList = new ArrayList<String>();
    				expectedEvents.put(key, operationList);
    			}
    			operationList.add(operationId);

    			// Appends the four entries in the order that expireEvents and processEvents remove
    			// them: key, operation id, function instance, time.
    			operationInfo.add(key);
    			LOG.debug("Add operation info: {}", key);
    			operationInfo.add(operationId);
    			operationInfo.add(event.getFuncInst());
    			operationInfo.add(System.currentTimeMillis());
    			LOG.debug("operationinfo new size: {}", operationInfo.size());
    		}
    	}

    	/**
    	 * Fails waiting operations older than OPERATION_EXPIRY_MS. Entries are in creation order,
    	 * so the loop stops at the first one still young enough.
    	 */
    	public void expireEvents() {
    		synchronized (expectedEvents) {
    			LOG.debug("operationinfo size: {}", operationInfo.size());
    			long expireTime = System.currentTimeMillis() - OPERATION_EXPIRY_MS;
    			LOG.debug("expireTime: {}", expireTime);
    			while ((operationInfo.size() / 4) > 0) {
    				LOG.debug("operation time: {}",operationInfo.get(3));
    				// For example, an entry created 6 minutes ago is older than expireTime, so it
    				// is removed and reported failed with "STR.ERRORCODES.1.1-PENDING_OP_EXPIRED".
    				if (((Long)operationInfo.get(3)) >= expireTime) {
    					break;
    				}
    				String key = (String) operationInfo.remove(0);
    				LOG.debug( "expire operation {}", key);
    				String operationId = (String) operationInfo.remove(0);
    				String funcInst = (String) operationInfo.remove(0);
    				operationInfo.remove(0);
    				// Drops only this operation id, and removes the key once no operation waits on
    				// it.
    				List<String> operationList = expectedEvents.get(key);
    				if (operationList != null) {
    					if (operationList.remove(operationId)) {
    						if (operationList.isEmpty()) {
    							expectedEvents.remove(key);
    						}
    					}
    				}

    				AbstractUIRestService.SiteEvent event  = parseSiteEvent(key);
    				// An expected "panel/arm" event on the security panel's device goes to the
    				// security resource's arm handler, with the key's remaining operation list.
    				// Every other expired operation is marked failed on its own.
    				boolean isArmCommand = ((securityPanel != null) && (event.getDeviceIndex() == securityPanel.getId()) && ("panel/arm".equalsIgnoreCase( event.getMediaType())));

    				if (isArmCommand) {
    					((SecurityResource)clientResource.securityResource).handleArmCommandResponse(this, operationList, funcInst, event.getValue(), 
    						"failed", "STR.ERRORCODES.1.1-PENDING_OP_EXPIRED");
    				} else {
    					UIOperationsResource.updateOperationStatus(this, operationId, "failed", "STR.COMMAND_FAILED", funcInst, "STR.ERRORCODES.1.1-PENDING_OP_EXPIRED" );
    				}

    			}
    			LOG.debug("operationinfo new size: {}", operationInfo.size());
    		}
    	}

    	public Client getClient() {
    		return client;
    	}

    	public long getCreationTime() {
    		return creationTime;
    	}

    	public Collection<HistoryQuery> getHistoryQueries() {
    		return historyQueries.values();
    	}

    	public HistoryQuery getHistoryQuery(String queryId) {
    		return historyQueries.get(queryId);
    	}

    	public abstract int getUserFailedSignins();

    	public abstract String getUserLastSignin();

    	public SecurityPanel getSecurityPanel() {
    		return securityPanel;
    	}

    	public SensorList getSensors() {
    		return sensors;
    	}

    	public TestResourceListener getTestResourceListener() {
    		return testResourceListener;
    	}

    	/**
    	 * Lazy, double-checked creation on the volatile field, locked on this state. setSite nulls
    	 * the field, so the next call builds fresh preferences for the new site.
    	 */
    	public UIPreferences getUIPreferencesInstance() {
    		UIPreferences prefs = uiPreferences;
    		if (prefs == null) {
    			synchronized (this) {
    				prefs = uiPreferences;
    				if (prefs == null) {
    					uiPreferences = prefs = new UIPreferences(this);
    				}
    			}
    		}
    		return prefs;
    	}

    	public UIUpdatesResource.UpdateQueue getUpdateQueue() {
    		return updateQueue;
    	}

    	/**
    	 * Same lazy pattern for user preferences, built by the subclass. setSite does not reset
    	 * them.
    	 */
    	public Preferences getUserPreferencesInstance() {
    		Preferences prefs = userPreferences;
    		if (prefs == null) {
    			synchronized (this) {
    				prefs = userPreferences;
    				if (prefs == null) {
    					userPreferences = prefs = createUserPreferences();
    				}
    			}
    		}
    		return prefs;
    	}

    	public abstract void invalidate(String partner);

    	/**
    	 * Gives the sensor list current user preferences before it takes the new items, then
    	 * rebuilds the camera map from the same items.
    	 */
    	@Override
    	public void itemListUpdated(List<ItemList> newItemlist) {
    		if (sensors != null) {
    			sensors.setUserPreferences(getUserPreferencesInstance());
    			sensors.updateItemList(newItemlist);
    		}
    		// The lock is taken on the map current at entry, and the field is then pointed at a
    		// newly built map.
    		synchronized (cameraMap) {
    			cameraMap = CameraFactory.createCameraMap(this, newItemlist);
    		}
    	}

    	/**
    	 * Pushes the update as a merge update to the update queue
    	 * 
    	 * @param update
    	 */
    	public void merge(Update update) {
    		merge(update, null);
    	}

    	/**
    	 * Stamps the update as a MERGE with the current time. Extended data is appended, creating
    	 * the data block if absent, and a null update is ignored.
    	 */
    	public void merge(Update update, List<ExtendedData> extendedData) {
    		if (update != null) {
    			update.setTs(System.currentTimeMillis());
    			update.setType(DataUpdateType.MERGE.toString());

    			if (extendedData != null) {
    				Update$Data data = update.getData();
    				if (data == null) {
    					data = new Update$Data();
    					update.setData(data);
    				}
    				data.getExtendedData().addAll(extendedData);
    			}

    			updateQueue.addUpdate(update);
    		}
    	}

    	/**
    	 * Handles a batch of site events only once the state is loaded. The steps are: the base
    	 * handling, the sub-resources' handlers, per-event refresh flags and pending-operation
    	 * matching, and finally one refresh with the combined mask.
    	 */
    	@Override
    	public void processEvents(AbstractUIRestService.SiteEvents siteEvents) {
    		if (loaded) {
    			super.processEvents(siteEvents);
    			clientResource.processEvents(this, siteEvents);
    			int events = 0;
    			for(AbstractUIRestService.SiteEvent event :  siteEvents.getEvent() ){

    				// Matching is on the lowercased media type, mostly by substring. The checks
    				// are not exclusive, so one event can set many flags.
    				String mediaType = event.getMediaType().toLowerCase();

    				if (mediaType.equals("system/mode")) {
    					events |= EVENTS_SHIFT;
    				}

    				// For example, "panel/arm" contains "panel", setting security, summary,
    				// messages, panel and sensor. Any media type containing "alarm" or "bypass"
    				// sets these too.
    				if ((mediaType.contains("panel")) ||						 
    				    (mediaType.contains("ac/")) || (mediaType.contains("tamper")) 
    				    ||  (mediaType.contains("trouble-list")) ||  (mediaType.contains("battery")) ||  (mediaType.contains("bypass")) || (mediaType.contains("alarm"))) {

    					events |= EVENTS_SECURITY;
    					events |= EVENTS_SUMMARY;
    					events |= EVENTS_MESSAGES;
    					events |= EVENTS_PANEL;
    					events |= EVENTS_SENSOR;
    				}

    				// If sensor changes, trigger summary changes 
    				if ((mediaType.contains("sensor/")) || (mediaType.contains("tamper/"))
    						|| (mediaType.contains("trouble/")) || (mediaType.contains("battery/")) || (mediaType.contains("bypass") ) ||
    						(mediaType.contains("alarm")) || mediaType.contains("mask")) {
    					events |= EVENTS_SENSOR;
    					events |= EVENTS_SUMMARY;
    					events |= EVENTS_HVWDATA;
    				}

    				// "battery/" also triggers thermostat, and the door check below matches any
    				// "battery" as well.
    				if ((mediaType.contains("thermostat")) || (mediaType.contains("setpoint")) || (mediaType.contains("battery/"))){
    					events |= EVENTS_THERMOSTAT;
    					events |= EVENTS_HVWDATA;
    				} 

    				if ((mediaType.contains("camera")) || (mediaType.contains("sensor/motion"))) {
    					events |= EVENTS_CAMERA;
    					events |= EVENTS_HVWDATA;
    				}

    				if ((mediaType.contains("energy")) || (mediaType.contains("power"))) {
    					events |= EVENTS_ENERGY;
    					events |= EVENTS_LIGTHING;
    					events |= EVENTS_HVWDATA;
    				}

    				if ((mediaType.contains("light"))) {
    					events |= EVENTS_LIGTHING;
    					events |= EVENTS_HVWDATA;
    				}

    				if (mediaType.contains("lock") || mediaType.contains("barrier") || mediaType.contains("battery") || mediaType.contains("trouble/errorcodelist") ) {
    					events |= EVENTS_DOOR;
    					events |= EVENTS_HVWDATA;
    				}

    				List<String> operationIdList = null;
    				String functionInstance = null;
    				//Check if this is response to pending operation
    				synchronized(expectedEvents) {
    					LOG.debug("operationinfo size: {}", operationInfo.size());
    					// Tries the exact key first, then for "system/mode" the "shift" override,
    					// which clears the pending shift, then for "light/dimmer" the "*"
    					// wildcard. A match removes the key, so each expectation is answered once.
    					String key = buildEventKey(event, null);
    					operationIdList = expectedEvents.remove(key);
    					if ((operationIdList == null) && (mediaType.equals("system/mode"))) {
    						key = buildEventKey(event, "shift");
    						operationIdList = expectedEvents.remove(key);
    						if (operationIdList != null) {
    							pendingShiftMode = null;
    							pendingShiftOperationId = null;
    						}
    					}

    					if ((operationIdList == null) && (mediaType.equals("light/dimmer"))) {
    						key = buildEventKey(event, "*");
    						operationIdList = expectedEvents.remove(key);
    					}

    					// Removes every bookkeeping entry for the last key tried, so matched
    					// operations are not expired later. functionInstance ends as the instance
    					// of the last removed entry, and i-- re-checks the slot the removal
    					// shifted into.
    					for (int i = 0; i < (operationInfo.size() / 4); i++) {
    						if (key.equals(operationInfo.get(i * 4))) {
    							LOG.debug("data update found in operations - remove {}", key);
    							operationInfo.remove(i * 4);
    							operationInfo.remove(i * 4);
    							functionInstance = (String) operationInfo.remove( i * 4);
    							operationInfo.remove(i * 4);
    							i--;
    						}
    					}
    					LOG.debug("operationinfo new size: {}", operationInfo.size());
    				}

    				if (operationIdList != null) {
    					boolean isArmCommand=false;
    					String operationState = "success";
    					String statusText = null;
    					String detailText = null;
    					try {
    						if ((securityPanel != null) && (event.getDeviceIndex() == securityPanel.getId()) && ("panel/arm".equalsIgnoreCase( event.getMediaType()))) {
    							isArmCommand = true;
    						} else {
    							isArmCommand = false;
    						}

    						// A non-empty error code, or warning "1", fails the operation. For an
    						// arm command, the code becomes the status text. For other commands,
    						// it becomes the detail text under "STR.COMMAND_FAILED". For example,
    						// code "7" gives "STR.ERRORCODES.7".
    						if (!Utilities.isEmpty(event.getErrorCode()) || (event.getWarning() != null && event.getWarning().equals("1"))) {
    							operationState = "failed";
    							statusText = "STR.COMMAND_FAILED";

    							if (!Utilities.isEmpty(event.getErrorCode())) {
    								if (isArmCommand) {
    									statusText = new StringBuilder().append("STR.ERRORCODES.").append(event.getErrorCode()).toString();
    								} else {
    									detailText = new StringBuilder().append("STR.ERRORCODES.").append(event.getErrorCode()).toString();
    								}
    							}
    						}
    					} catch (Exception e) {
    						// Any exception while classifying leaves the generic failure text and
    						// no detail. The operation state keeps whatever was set before the
    						// exception.
    						LOG.error( "Invalid error code returned by dataupdate:" + event.getErrorCode(), e);
    						statusText = "STR.COMMAND_FAILED";
    						detailText = null;
    					}

    					// Arm results go to the security resource in one call with the whole list.
    					// Other operations are each given the same state and texts.
    					if (isArmCommand) {
    						((SecurityResource)clientResource.securityResource).handleArmCommandResponse(this, operationIdList, functionInstance, event.getValue(), 
    							operationState, statusText);
    					} else {
    						for (String operationId: operationIdList) {
    							// Update operation to indicate completed
    							UIOperationsResource.updateOperationStatus(this, operationId, operationState, statusText, functionInstance, detailText);
    						}
    					}
    				}

    			}

    			// Update internal client state
    			try {
    				// A batch whose media types matched none of the checks above causes a full
    				// refresh, which also reaches HvwSettings, History and Card.
    				if (events == 0) {
    					events = EVENTS_ALL;
    				}
    				clientResource.refreshSubResources(this, events);
    			} catch (Exception e) {
    				LOG.error("processEvents exception caught ", e);
    			}
    		}
    	}

    	/**
    	 * A site change reloads the full client state through the outer resource with argument "0"
    	 * and flag true. Failures are only logged.
    	 */
    	@Override
    	public void processSiteChanged() {
    		try {
    			clientResource.clientResource.get(this,getSession(), partner, "0", true);
    		} catch (Exception e) {
    			LOG.error("Exception in processSiteChanged ", e);
    		}
    	}

    	public boolean removeHistoryQuery(String queryId) {
    		return historyQueries.remove(queryId) != null;
    	}

    	public void replace(RefreshableObject object) {
    		replace(object, null);
    	}
    	/**
    	 * replace the object. The object version is checked with delete/update flags.
    	 * The object version number is not guaranteed to change in case of collection changes   
    	 * @param object
    	 */
    	public void replace(RefreshableObject object, List<ExtendedData> extendedData) {
    		if (object != null) {
    			if (object instanceof Client) {
    				setClient((Client )object);
    			} else if (object instanceof Operations) {
    				operations = (Operations) object;
    				Update$Data data = new Update$Data();
    				data.setOperations((Operations)object);
    				enqueueUpdate(DataUpdateType.REPLACE_OBJECT.toString(), data);
    			} else if (object instanceof Operation) {

    				Operations ops = new Operations();
    				ops.getOperation().add((Operation) object);
    				operations = ops;
    				Update$Data data = new Update$Data();
    				data.setOperations(ops);
    				enqueueUpdate(DataUpdateType.REPLACE_OBJECT.toString(), data);
    			} else if ((object instanceof HistoryEvents) ) {
    				historyEvents = (HistoryEvents) object;
    				Update$Data data = new Update$Data();
    				data.setHistoryEvents((HistoryEvents)object);
    				enqueueUpdate(DataUpdateType.REPLACE_OBJECT.toString(), data);
    			} else {
    				// A missing cached client is created empty, so the first part received
    				// compares against null.
    				if (client == null) {
    					client = new Client();
    				}

    				boolean changed = false;
    				// Partial
    				Client newClient = new Client();

    				if (object instanceof Site) {

    					changed = service.isModified(client.getSite(), object);
    					if (changed) {
    						client.setSite((Site )object);
    						newClient.setSite((Site) object);
    					}

    				} else if (object instanceof Summary) {

    					changed = service.isModified(client.getSummary(), object);
    					if (changed) {
    						client.setSummary((Summary )object);
    						newClient.setSummary((Summary) object);
    					}

    				} else if (object instanceof Security) {

    					changed = service.isModified(client.getSecurity(), object);
    					if (changed) {
    						client.setSecurity((Security )object);
    						newClient.setSecurity((Security) object);
    					}

    				} else if (object instanceof Shift) {

    					changed = service.isModified(client.getShift(), object);
    					if (changed) {
    						client.setShift((Shift )object);
    						newClient.setShift((Shift) object);
    					}

    				} else if (object instanceof Messaging) {

    					changed = service.isModified(client.getMessaging(), object);
    					if (changed) {
    						client.setMessaging((Messaging )object);
    						newClient.setMessaging((Messaging) object);
    					}

    				} else if (object instanceof HvwSettings) {

    					changed = service.isModified(client.getHvwSettings(), object);
    					if (changed) {
    						client.setHvwSettings((HvwSettings )object);
    						newClient.setHvwSettings((HvwSettings) object);
    					}

    				} else if (object instanceof Thermostat) {

    					changed = service.isModified(client.getThermostat(), object);
    					if (changed) {
    						client.setThermostat((Thermostat )object);
    						newClient.setThermostat((Thermostat) object);
    					}

    				} else if (object instanceof Sensor) {

    					changed = service.isModified(client.getSensor(), object);
    					if (changed) {
    						client.setSensor((Sensor )object);
    						newClient.setSensor((Sensor) object);
    					}

    				} else if (object instanceof DoorLock) {

    					changed = service.isModified(client.getDoorLock(), object);
    					if (changed) {
    						client.setDoorLock((DoorLock )object);
    						newClient.setDoorLock((DoorLock) object);
    					}

    				} else if (object instanceof Lighting) {

    					changed = service.isModified(client.getLighting(), object);
    					if (changed) {
    						client.setLighting((Lighting )object);
    						newClient.setLighting((Lighting) object);
    					}

    				} else if (object instanceof GarageDoor) {

    					changed = service.isModified(client.getGarageDoor(), object);
    					if (changed) {
    						client.setGarageDoor((GarageDoor )object);
    						newClient.setGarageDoor((GarageDoor) object);
    					}

    				} else if (object instanceof HvwData) {

    					changed = service.isModified(client.getHvwData(), object);
    					if (changed) {
    						client.setHvwData((HvwData )object);
    						newClient.setHvwData((HvwData) object);
    					}

    				} else if (object instanceof EnergyMeter) {

    					changed = service.isModified(client.getEnergyMeter(), object);
    					if (changed) {
    						client.setEnergyMeter((EnergyMeter )object);
    						newClient.setEnergyMeter((EnergyMeter) object);
    					}

    				} else if (object instanceof com.elnotra.ui.rest.nga.data.Camera) {

    					changed = service.isModified(client.getCamera(), object);
    					if (changed) {
    						client.setCamera((com.elnotra.ui.rest.nga.data.Camera )object);
    						newClient.setCamera((com.elnotra.ui.rest.nga.data.Camera) object);
    					}

    				} else if (object instanceof ExternalWidgets) {

    					changed = service.isModified(client.getExternalWidgets(), object);
    					if (changed) {
    						client.setExternalWidgets((ExternalWidgets )object);
    						newClient.setExternalWidgets((ExternalWidgets) object);
    					}
    				} else if (object instanceof Emergency) {

    					changed = service.isModified(client.getEmergency(), object);
    					if (changed) {
    						client.setEmergency((Emergency )object);
    						newClient.setEmergency((Emergency) object);
    					}

    				} else if (object instanceof Door) {

    					changed = service.isModified(client.getDoor(), object);
    					if (changed) {
    						client.setDoor((Door )object);
    						newClient.setDoor((Door) object);
    					}
    				} else if (object instanceof History) {

    					changed = service.isModified(client.getHistory(), object);
    					if (changed) {
    						client.setHistory((History )object);
    						newClient.setHistory((History) object);
    					}
    				} else if (object instanceof Panel) {

    					changed = service.isModified(client.getPanel(), object);
    					if (changed) {
    						client.setPanel((Panel )object);
    						newClient.setPanel((Panel) object);
    					}
    				} else if (object instanceof Card) {

    					changed = service.isModified(client.getCard(), object);
    					if (changed) {
    						client.setCard((Card )object);
    						newClient.setCard((Card) object);
    					}
    				} else {
    					// Unknown types are logged and dropped without touching the cache or the
    					// queue.
    					LOG.warn("replace unrecognized RefreshableObject object ignoring type:" + object.toString());
    					return;
    				}
    				if (changed) {
    					Update$Data data = new Update$Data();

    					// Mark client as complete only if all the information is loaded
    					newClient.setComplete(loaded);
    					data.setClient(newClient);
    					if (extendedData != null) {
    						data.getExtendedData().addAll(extendedData);
    					}
    					enqueueUpdate(DataUpdateType.REPLACE_OBJECT.toString(), data);
    				}
    			}
    		}
    	}

    	public void setClient(Client newClient) {
    		setClient(newClient, null);
    	}
    	/**
    	 * Acts only when service.isModified reports a change. oldClient is rebuilt from the new
    	 * state, and a failure there is logged while the update is still queued.
    	 */
    	public void setClient(Client newClient, List<ExtendedData> extendedData) {
    		if (service.isModified(client, newClient)) {
    			client = newClient;
    			try {
    				oldClient = buildClient();
    			} catch (Exception ex) {
    				LOG.warn("setClient exception", ex);
    			}
    			Update$Data data = new Update$Data();
    			data.setClient(newClient);
    			if (extendedData != null) {
    				data.getExtendedData().addAll(extendedData);
    			}
    			enqueueUpdate(DataUpdateType.REPLACE_OBJECT.toString(), data);
    		}
    	}


    	@Override
    	public void setSite(String partner, String siteId) {

    		// Purges when no site is set yet, or when partner or site changes. Once siteId is set,
    		// partner is dereferenced, so partner must be non-null whenever siteId is.
    		if ((this.siteId == null) || (!this.partner.equals(partner)) || (!this.siteId.equals(siteId))) {
    			// Pending operations are cleared through UIOperationsResource before the cached
    			// state is dropped.
    			UIOperationsResource.clear(this, true,"success");
    			silentAlarmTS = 0;
    			armCommandTS = 0;
    			pendingShiftOperationId = pendingShiftMode = null;
    			// Purge all the state
    			client = null;
    			uiPreferences = null;
    			historyEvents = null;
    			historyQueries.clear();
    			loaded = false;
    			active = false;
    			lastRefreshTs = null;
    			lastUpdateTimes.clear();
    			lastEventTs = null;
    			// Cleared under the same monitor that expectEvent, expireEvents and processEvents
    			// use, so the two structures stay in step.
    			synchronized(this.expectedEvents) {
    				this.expectedEvents.clear();
    				this.operationInfo.clear();
    			}
    		}
    		super.setSite(partner, siteId);
    	}

    	/**
    	 * Sets the listener that handles calls to the "test" resource.
    	 * @param listener
    	 */
    	public void setTestResourceListener(TestResourceListener listener) {
    		testResourceListener = listener;
    	}

    	@Override
    	public synchronized void update(boolean siteInfoUpdate) {
    		// One update at a time: the instances and devices loaders each call it, and the later one
    		// must build the gateway and panel from both (run together, one could leave them offline).
    		// Panel and sensors are rebuilt from the new instances after the base update, before any
    		// refresh reads them. A site info update clears oldClient and refreshes every part with
    		// stateLoaded true, which marks the state loaded.
    		super.update(siteInfoUpdate);
    		// Make sure all device instances have correct userPreferences 
    		securityPanel = SecurityPanelFactory.getInstance(instances, gatewayConfig);
    		sensors = new SensorList(instances, gatewayConfig);

    		// Preferences and the sensor list are attached only when the factory found a security
    		// panel.
    		if (securityPanel != null) {
    			securityPanel.setUserPreference(getUserPreferencesInstance()); 
    			securityPanel.setSensorList(sensors);
    		}

    		try {
    			if (siteInfoUpdate) {
    				// Java monitors are reentrant, so this inner lock on this state succeeds,
    				// since the synchronized method already holds the monitor.
    				synchronized (this) {
    					oldClient = null;
    					clientResource.refreshSubResources(this, EVENTS_ALL, true);
    				}
    			}
    		} catch (Exception e) {
    			LOG.error("Exception caught in update", e);
    		}
    	}

    }

    /**
     * Forwards any HTTP method under "test" to the state's TestResourceListener, copying its
     * headers and result. With no state or no listener, the request ends in 404
     * "1.35-INVALID_PARAM".
     */
    @Endpoint2(name = "test")
    public static class TestResource {

    	@Endpoint(method = "*", roles = "Everyone",  permission="AppKey.rr")
    	public Object get(UIResource.UIState state, HttpSession sessionId, RequestWrapper request, AbstractResourceOutput output, @Constraint(name = "partner") String instalationId,
    			@Constraint(name = "*") String subPath) {
    		if (state != null) {
    			TestResourceListener listener = state.getTestResourceListener();
    			if (listener != null) {
    				// The raw request parameter map is passed through unchanged, after an
    				// unchecked cast to Map.
    				PostResponse response = listener.post( instalationId, subPath, (Map) request.getRequest().getParameterMap());
    				for(String header : response.getHeaders().keySet()) {
    					output.addHeader(header, (String) response.getHeaders().get(header));
    				}
    				// A non-200 code sends an error through the output, yet the method still
    				// returns the listener's object or "OK".
    				if (response.getCode() != 200) {
    					output.sendError(response.getCode(), response.getErrorMessage());
    				}
    				return response.getObject() != null ? response.getObject() : "OK";
    			}
    		}
    		throw new ApiException(404, "1.35-INVALID_PARAM", null, "com.elnotra.error.objectnotfound");
    	}

    	@Endpoint(method = "*", roles = "Everyone",  permission="AppKey.rr")
    	public Object post(UIResource.UIState state, HttpSession sessionId, 
    			@Constraint(name = "partner") String instalationId, 
    					@Constraint(name = "*") String subPath, RequestWrapper request, AbstractResourceOutput output) {
    		if (state != null) {
    			TestResourceListener listener = state.getTestResourceListener();
    			if (listener != null) {
    				// Same forwarding as get, for the post method, with the same header copying,
    				// error sending and 404 fallback.
    				PostResponse response = listener.post( instalationId, subPath, (Map) request.getRequest().getParameterMap());
    				for(String header : response.getHeaders().keySet()) {
    					output.addHeader(header, (String) response.getHeaders().get(header));
    				}
    				if (response.getCode() != 200) {
    					output.sendError(response.getCode(), response.getErrorMessage());
    				}
    				return response.getObject() != null ? response.getObject() : "OK";
    			}
    		}
    		throw new ApiException(404, "1.35-INVALID_PARAM", null, "com.elnotra.error.objectnotfound");
    	}
    }
}
