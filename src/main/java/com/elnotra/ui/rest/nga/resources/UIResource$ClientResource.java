package com.elnotra.ui.rest.nga.resources;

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

import b.a.a.g;

import com.elnotra.ui.rest.nga.AbstractUIRestService$SiteEvents;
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
import com.elnotra.web.annotations.Endpoint;
import com.elnotra.web.annotations.Endpoint2;

@Endpoint2(name="client")
public class UIResource$ClientResource {

	ClientResource clientResource;

	UIResource$ClientResource$SiteResource siteResource;
	UIResource$ClientResource$SummaryResource summaryResource;
	UIResource$ClientResource$SecurityResource securityResource;
	UIResource$ClientResource$ShiftResource shiftResource;
	UIResource$ClientResource$MessagingResource messagingResource;
	UIResource$ClientResource$HvwSettingsResource hvwSettingsResource;
	UIResource$ClientResource$ThermostatResource thermostatResource;
	UIResource$ClientResource$SensorResource sensorResource;
	UIResource$ClientResource$DoorLockResource doorLockResource;
	UIResource$ClientResource$LightingResource lightingResource;
	UIResource$ClientResource$HvwDataResource hvwDataResource;
	UIResource$ClientResource$EnergyMeterResource energyMeterResource;
	UIResource$ClientResource$CameraResource cameraResource;
	UIResource$ClientResource$DoorResource doorResource;
	UIResource$ClientResource$HistoryResource historyResource;
	UIResource$ClientResource$HistoryEventsResource historyEventsResource;
	UIResource$ClientResource$PanelResource panelResource;
	UIResource$ClientResource$CardResource cardResource;

	/**
	 * Refreshes the door lock resource.
	 * @param state
	 * @param events
	 */
	private void refreshDoorLock(UIResource$UIState state, g sessionId, int events) {
		// 2 is EVENTS_DOOR; door locks and doors share this flag.
		if ((events & 2) == EVENTS_DOOR) {
			try {
				DoorLock doorlock = doorLockResource.get(state, sessionId, state.partner);
				state.replace(doorlock);
			} catch (Exception ex) {
				LOG.e("refresh doorLock resource exception", ex);
			}
		}
	}

	/**
	 * Refreshes the sub resources selected by events
	 * @param state
	 * @param events
	 */
	private void refreshResources(UIResource$UIState state, g sessionId, int events, boolean stateLoaded) {

		// Refresh Summary
		if ((events & EVENTS_SUMMARY) == EVENTS_SUMMARY) {
			try {
				Summary summary = summaryResource.get(state, sessionId, state.partner);
				state.replace(summary);
			} catch (Exception ex) {
				LOG.e("refresh site resource exception", ex);
			}
		}

		// HvwSettings
		if ((events & EVENTS_ALL) == EVENTS_ALL) {
			// HvwSettings has no flag of its own and is reloaded only when every flag is set.
			try {
				HvwSettings hvwSettings = hvwSettingsResource.get(state, sessionId, state.partner);
				state.replace(hvwSettings);
			} catch (Exception ex) {
				LOG.e("refresh hvwSettings resource exception", ex);
			}
		}

		// Shift
		if ((events & EVENTS_SHIFT) == EVENTS_SHIFT) {
			try {
				Shift shift = shiftResource.get(state, sessionId, state.partner);
				state.replace(shift);
			} catch (Exception ex) {
				LOG.e("refresh shift resource exception", ex);
			}
		}

		// Security
		if ((events & EVENTS_SECURITY) == EVENTS_SECURITY) {
			try {
				Security security = securityResource.get(state, sessionId, state.partner);
				state.replace(security);
			} catch (Exception ex) {
				LOG.e("refresh security resource exception", ex);
			}
		}

		// Messaging
		if ((events & EVENTS_MESSAGES) == EVENTS_MESSAGES) {
			try {
				Messaging messaging = messagingResource.get(state, sessionId, state.partner, false);
				state.replace(messaging);
			} catch (Exception ex) {
				LOG.e("refresh messaging resource exception", ex);
			}
		}

		// Thermostat
		if ((events & EVENTS_THERMOSTAT) == EVENTS_THERMOSTAT) {
			try {
				Thermostat thermostat = thermostatResource.get(state, sessionId, state.partner);
				state.replace(thermostat);
			} catch (Exception ex) {
				LOG.e("refresh thermostat resource exception", ex);
			}
		}

		// Sensor
		if ((events & EVENTS_SENSOR) == EVENTS_SENSOR) {
			try {
				Sensor sensor = sensorResource.get(state, sessionId, state.partner);
				state.replace(sensor);
			} catch (Exception ex) {
				LOG.e("refresh sensor resource exception", ex);
			}
		}

		// Lighting
		if ((events & EVENTS_LIGTHING) == EVENTS_LIGTHING) {
			try {
				Lighting lighting = lightingResource.get(state, sessionId, state.partner);
				state.replace(lighting);
			} catch (Exception ex) {
				LOG.e("refresh lighting resource exception", ex);
			}
		}

		// EnergyMeter
		if ((events & EVENTS_ENERGY) == EVENTS_ENERGY) {
			try {
				EnergyMeter energyMeter = energyMeterResource.get(state, sessionId, state.partner);
				state.replace(energyMeter);
			} catch (Exception ex) {
				LOG.e("refresh energyMeter resource exception", ex);
			}
		}

		// Camera
		if ((events & EVENTS_CAMERA) == EVENTS_CAMERA) {
			try {
				Camera camera = cameraResource.get(state, sessionId, state.partner);
				state.replace(camera);
			} catch (Exception ex) {
				LOG.e("refresh camera resource exception", ex);
			}
		}

		// History
		if ((events & EVENTS_ALL) == EVENTS_ALL) {
			// History is reloaded only for the full EVENTS_ALL mask.
			try {
				History history = historyResource.get(state, sessionId, state.partner);
				state.replace(history);
			} catch (Exception ex) {
				LOG.e("refresh history resource exception", ex);
			}
		}

		// Card
		if ((events & EVENTS_ALL) == EVENTS_ALL) {
			// Card is reloaded only for the full EVENTS_ALL mask.
			try {
				Card card = cardResource.get(state, sessionId, state.partner);
				state.replace(card);
			} catch (Exception ex) {
				LOG.e("refresh card resource exception", ex);
			}
		}

		// On a full load, the parts replaced above are queued with complete=false. HVW data
		// follows, so its update is queued with complete=true. Moving this line changes which
		// update the client sees as complete.
		if (stateLoaded) {
			state.loaded = true;
		}

		// HVW data
		if ((events & EVENTS_HVWDATA) == EVENTS_HVWDATA) {
			try {
				HvwData hvwData = hvwDataResource.get(state, sessionId, state.partner);
				state.replace(hvwData);
			} catch (Exception ex) {
				LOG.e("refresh hvwData resource exception", ex);
			}
		}
	}

	private void refreshDoor(UIResource$UIState state, g sessionId, int events) {
		if ((events & EVENTS_DOOR) == EVENTS_DOOR) {
			try {
				Door door = doorResource.get(state, sessionId, state.partner);
				state.replace(door);
			} catch (Exception ex) {
				LOG.e("refresh door resource exception", ex);
			}
		}
	}

	private void refreshPanel(UIResource$UIState state, g sessionId, int events) {
		if ((events & EVENTS_PANEL) == EVENTS_PANEL) {
			try {
				Panel panel = panelResource.get(state, sessionId, state.partner);
				state.replace(panel);
			} catch (Exception ex) {
				LOG.e("refresh panel resource exception", ex);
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
	public static String getActionForCommand(UIResource$UIState state, String resource, String command, boolean option, String...params) {

		// Empty and null params are skipped. Example: partner "p", resource "shift", command
		// "setCurrentShiftMode", option true and params "a=1", "", "b=2" give
		// "/rest/p/ui/client/shift/setCurrentShiftMode?a=1&b=2".
		boolean hasParams = false;
		StringBuilder paramBuffer = new StringBuilder();

		for (int i = 0; i < params.length; i++) {
			if (params[i] != null && params[i].length() > 0) {
				paramBuffer.append(hasParams ? "&" : "").append(params[i]);
				hasParams = true;
			}
		}

		String paramString = (paramBuffer.toString().length() > 0 ? (option ? "?":"&")+paramBuffer.toString() : "");

		String actionResource = (resource != null && resource.length() > 0 ? resource + "/" : "");

		String action = "/rest/" + state.partner  + "/ui/client/" +  actionResource + command + paramString;
		return action;
	}

	/**
	 * Params start with "&", for appending to an action whose URL already has a query.
	 */
	public static String getActionForCommand(UIResource$UIState state, String resource, String command, String...params) {
		return getActionForCommand(state, resource, command, false, params);
	}

	@Endpoint(roles = "Everyone", permission="AppKey.rr", description="Get client state. This might return a partial state if info for all devices is not loaded.")
	public Client get(UIResource$UIState state, g sessionId, @Constraint(name ="partner") String siteId) {
		synchronized (state) {
			Client client = state.client;

			boolean clientComplete = state.loaded;

			if (!clientComplete) {
				client = new Client();
				client.setComplete(false);

				if (state.client == null) {
					state.client = client;
				}

				try {
					client.setSite(siteResource.get(state, sessionId, siteId));
				} catch (Exception ex) {
					LOG.e("get siteResource exception caught " + ex, ex);
				}
				// History is optional. The other parts are called without a null check.
				if (historyResource != null) {
					try {
						client.setHistory(historyResource.get(state, sessionId, siteId));
					} catch (Exception ex) {
						LOG.e("get historyResource exception caught " + ex, ex);
					}
				}

				try {
					client.setHvwSettings(hvwSettingsResource.get(state, sessionId, siteId));
				} catch (Exception ex) {
					LOG.e("get hvwSettingsResource exception caught " + ex, ex);
				}
				try {
					client.setMessaging(messagingResource.get(state, sessionId, siteId, true));
				} catch (Exception ex) {
					LOG.e("get messagingResource exception caught " + ex, ex);
				}

			} else {
				client.setComplete(true);
			}

			if (client.getActionURI() == null) {
				// Falls back to "/ng/rest" before any request path is known, e.g.
				// "/ng/rest/<siteId>/ui/operations?method=POST&action=".
				client.setActionURI(new StringBuilder().append(state.appPath != null ? state.appPath : "/ng/rest").append("/").append(siteId).append("/ui/operations?method=POST&action=").toString());
			}

			return client;
		}
	}

	/**
	 * Events are ignored until a client exists. Each part handles events inside its own try. Door
	 * events go to the door lock handler for version 2.1, to the door handler for 3.0 or later,
	 * and to neither otherwise.
	 */
	public void processEvents(UIResource$UIState state, AbstractUIRestService$SiteEvents siteEvent) {
		if (state.client != null) {
			try {
				securityResource.processEvents(state, siteEvent);
			} catch (Exception ex) {
				LOG.e("securityResource.processEvents", ex);
			}
			try {
				cameraResource.processEvents(state, siteEvent);
			} catch (Exception ex) {
				LOG.e("cameraResource.processEvents", ex);
			}
			try {
				if (Version.isVersion21(state.getSession())) {
					doorLockResource.processEvents(state, siteEvent);
				} else if (Version.isGreaterThanOrEqualTo(state.getSession(), "3.0")) {
					doorResource.processEvents(state, siteEvent);
				}
			} catch (Exception ex) {
				LOG.e("door.processEvents", ex);
			}

			try {
				lightingResource.processEvents(state, siteEvent);
			} catch (Exception ex) {
				LOG.e("lightingResource.processEvents", ex);
			}
			try {
				thermostatResource.processEvents(state, siteEvent);
			}catch (Exception ex) {
				LOG.e("thermostatResource.processEvents", ex);
			}
			try {
				sensorResource.processEvents(state, siteEvent);
			} catch (Exception ex) {
				LOG.e("sensorResource.processEvents", ex);
			}
			if (historyEventsResource != null) {
				try {
					historyEventsResource.processEvents(state, siteEvent);
				} catch (Exception ex) {
					LOG.e("historyEventsResource.processEvents", ex);
				}
			}
		}
	}

	public void refreshSubResources( UIResource$UIState state, int events) {
		refreshSubResources(state, events, false);
	}

	public void refreshSubResources( UIResource$UIState state, int events, boolean stateLoaded) {
		// Setting this key to exactly "false" turns every refresh off. If the key is missing, it
		// reads as "true".
		if (!((String) state.service.getSystemConfigInstance().get("com.elnotra.ui.rest.enableuirestrefresh", "true")).equals("false")) {
			g sessionId = state.getSession();
			// Refresh Site.
			if ((events & EVENTS_SITE) == EVENTS_SITE) {
				// The site is refreshed before any other part.
				try {
					Site site = siteResource.get(state, sessionId, state.partner);
					state.replace(site);
				} catch (Exception ex) {
					LOG.e("refresh site resource exception", ex);
				}
			}

			// Version 2.1 refreshes door locks and 3.0 or later refreshes doors, both under
			// EVENTS_DOOR. Other versions refresh neither.
			if ((Version.isVersion21(sessionId))) {
				refreshDoorLock(state, sessionId, events);
			} else if ((Version.isGreaterThanOrEqualTo(sessionId, "3.0"))) {
				refreshDoor(state, sessionId, events);
			} 

			// The panel part exists only for sessions of version 3.3 or later.
			if (Version.isGreaterThanOrEqualTo(sessionId, "3.3") ) { 
				refreshPanel(state, sessionId, events);
			}

			refreshResources(state, sessionId, events, stateLoaded);
		}
	}
}
