/*
 * Builds the home view list of device items for one client from the device groups held in its
 * UIState. get calls one add method per group, and each appends HvwDataItem entries to the same
 * result list, so the order of the calls sets the order of the list. Most groups take their
 * timestamp from an Instance found by the index in the item id, and their text from
 * resolveStatusText and buildStatusText. On mobile portals, icon values are mapped to gif file
 * names through statusIcons. Lighting fills a shared index set that the energy meter step reads to
 * skip duplicates.
 */
package com.elnotra.ui.rest.nga.resources;

import javax.servlet.http.HttpSession;

import com.elnotra.i18n.BundleCache;
import com.elnotra.i18n.Localizer;
import com.elnotra.web.annotations.Constraint;
import com.elnotra.web.annotations.Endpoint;
import com.elnotra.web.annotations.Endpoint2;
import com.elnotra.rest.AbstractResourceOutput;
import com.elnotra.rest.ApiException;
import com.elnotra.rest.RequestPath;
import com.elnotra.rest.RequestWrapper;
import com.elnotra.ui.rest.nga.data.Card;
import com.elnotra.ui.rest.nga.data.CardItem;
import com.elnotra.ui.rest.nga.data.Door;
import com.elnotra.ui.rest.nga.data.DoorItem;
import com.elnotra.ui.rest.nga.data.DoorLock;
import com.elnotra.ui.rest.nga.data.DoorLockItem;
import com.elnotra.ui.rest.nga.data.EnergyMeter;
import com.elnotra.ui.rest.nga.data.EnergyMeterItem;
import com.elnotra.ui.rest.nga.data.GarageDoor;
import com.elnotra.ui.rest.nga.data.GarageDoorItem;
import com.elnotra.ui.rest.nga.data.HvwData;
import com.elnotra.ui.rest.nga.data.HvwDataItem;
import com.elnotra.ui.rest.nga.data.HvwDataItemState;
import com.elnotra.ui.rest.nga.data.Lighting;
import com.elnotra.ui.rest.nga.data.LightingItem;
import com.elnotra.ui.rest.nga.data.Sensor;
import com.elnotra.ui.rest.nga.data.SensorItem;
import com.elnotra.ui.rest.nga.data.Thermostat;
import com.elnotra.ui.rest.nga.data.ThermostatItem;
import com.elnotra.ui.rest.nga.data.v501.Instance;
import com.elnotra.ui.rest.nga.lifestyle.camera.Camera;
import com.elnotra.ui.rest.nga.resources.UIResource.ClientResource;
import com.elnotra.ui.rest.nga.resources.UIResource.UIState;
import com.elnotra.ui.rest.nga.util.TimestampUtil;
import com.elnotra.ui.rest.nga.util.Utilities;
import com.elnotra.ui.rest.nga.util.Utilities.TagsFilter;
import com.elnotra.ui.rest.nga.util.Version;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Endpoint2(name = "[partner]/ui/client/hvwData")
public class HvwDataResource implements ClientResource.HvwDataResource {

	private static final String energyMeterType = "energymeter";
	private static final String motionType = "motion";
	private static final String thermostatType = "thermostat";
	private static final String doorLockType = "doorlock";
	private static final String barrierType = "barrier";
	private static final String applianceType = "appliance";
	private static final String dimmerType = "dimmer";

	static final Logger logger = LoggerFactory.getLogger(HvwDataResource.class);
	/**
	 * Maps status keys to gif file names for mobile clients. It is filled once in the static block
	 * below and only read after that, and its "default" entry is the fallback for any key not
	 * listed.
	 */
	private static Map<String, String> statusIcons = new HashMap<>();

	static {
		statusIcons.put("default", "ok.gif");
		statusIcons.put("devStatUnknown", "unknown.gif");
		statusIcons.put("devStatOffline", "offline.gif");
		statusIcons.put("devStatInstalling", "installing.gif");
		statusIcons.put("devStatAlarm", "alarm.gif");
		statusIcons.put("devStatTamper", "tamper.gif");
		statusIcons.put("devStatLowBatt", "lowbatt.gif");
		statusIcons.put("devStatOpen", "open.gif");
		statusIcons.put("devStatMotion", "motion.gif");

		statusIcons.put("devStatUnlocked", "unlocked.gif");

		statusIcons.put("devStatGarageOpen", "garageopen.gif");

		statusIcons.put("devStatLightOn", "lighton.gif");

		statusIcons.put("devStatThermoOn", "thermoon.gif");

		statusIcons.put("devStatEnergyOn", "energyon.gif");
		statusIcons.put("devStatEnergyWHMOn", "energywhmon.gif");

		statusIcons.put("devStatOKcamera", "okcamera.gif");
		statusIcons.put("devStatOKlock", "oklock.gif");
		statusIcons.put("devStatOKgarage", "okgarage.gif");
		statusIcons.put("devStatOKlight", "oklight.gif");
		statusIcons.put("devStatOKthermo", "okthermo.gif");
		statusIcons.put("devStatOKenergy", "okenergy.gif");
		statusIcons.put("devStatOKenergyWHM", "okenergywhm.gif");
	}

	/**
	 * An unknown key such as "devStatFoo" is not in the map, so this returns the "default" entry,
	 * "ok.gif"; a null key falls back the same way because HashMap.get(null) returns null here.
	 */
	private static String getStatusIcon(String status) {
		String icon = statusIcons.get(status);
		if (icon == null)
			icon = statusIcons.get("default");
		return icon;
	}

	/**
	 * Chooses the status shown after the device name. Empty trouble text keeps the device status,
	 * and any trouble text other than the localized low-battery string replaces it. For low
	 * battery the status is kept on desktop. On mobile, the leading characters of the status, as
	 * many as the full low-battery text has, are swapped for the short form, so "<low battery
	 * text> 2.9V" becomes "<short text> 2.9V".
	 */
	private String resolveStatusText(String deviceStatusText, String troubleText, Localizer localizer, boolean mobile) {
		String result = deviceStatusText;
		if (!Utilities.isEmpty(troubleText)) {
			if (localizer.getText("STR.DEVICE.HEALTH.LOW_BATTERY").equals(troubleText)) {
				if (mobile) {
					result = localizer.getText("STR.DEVICE.HEALTH.LOW_BATTERY.SHORT")
							+ result.substring(localizer.getText("STR.DEVICE.HEALTH.LOW_BATTERY").length());
				}
			} else {
				result = troubleText;
			}
		}
		return result;
	}

	/**
	 * Gives "name - status", or just the name when status is null, and adds a second line with the
	 * localized last-event text only for a positive time. For example, "Hall", "Open" and time 0
	 * give "Hall - Open" with no second line.
	 */
	private static String buildStatusText(String name, String status, Long time, HttpSession session,
			Localizer localizer) {
		String result = name;
		if (status != null)
			result = name + " - " + status;
		if (time != null && time.longValue() > 0) {
			String ds = TimestampUtil.FormatDateTime(time, 2, session);
			result = result + "\n" + localizer.formatList("STR.HOME_VIEW.LAST_EVENT_PARAM", ds);
		}
		return result;
	}

	/**
	 * Only mobile clients have the value mapped through getStatusIcon; other clients get the icon
	 * value unchanged.
	 */
	private static String resolveIcon(String iconFileName, boolean mobile) {
		return mobile ? HvwDataResource.getStatusIcon(iconFileName) : iconFileName;
	}

	/**
	 * The second hyphen-separated part of the id, such as "5" from "x-5", selects the sensor whose
	 * instance supplies the last timestamp. An id with no hyphen makes t[1] throw
	 * ArrayIndexOutOfBoundsException, and the same split is used by most add methods below.
	 */
	private void addSensorItems(List<HvwDataItem> items, UIState uiState, Localizer localizer, boolean mobile) {
		Sensor s = uiState.getClient().getSensor();
		if (s != null) {
			for (SensorItem si : s.getItems()) {
				HvwDataItem hdi = new HvwDataItem();

				String[] t = si.getId().split("-");
				String devIndex = t[1];

				Long ts = TimestampUtil
						.getLastTimestampForSensor(uiState.getSensors().getSensorById(devIndex).getInstance());

				hdi.setTs(ts);
				hdi.setId(si.getId());
				hdi.setDevIndex(si.getDevIndex());
				hdi.setName(Utilities.convertHTMLentitiesToUnicode(si.getName()));
				hdi.setTags(si.getTags());

				HvwDataItemState hdis = new HvwDataItemState();
				hdis.setIcon(resolveIcon(si.getState().getIcon(), mobile));
				String statusTxt = resolveStatusText(si.getState().getStatusTxt(), si.getState().getTroubleTxt(),
						localizer, mobile);
				// Entity conversion runs on the fully assembled text, so entities in the name, the
				// status and the last-event line all become Unicode characters.
				hdis.setStatusTxt(Utilities
						.convertHTMLentitiesToUnicode(buildStatusText(si.getName(), statusTxt, hdi.getTs(), uiState.getSession(), localizer)));
				hdi.setState(hdis);

				items.add(hdi);
			}
		}
	}

	/**
	 * Skips any meter whose id index is already in existingIndexes. That set is filled by
	 * addLightingItems, so a device already listed as a light is not listed again. The timestamp
	 * comes from the instance tagged energymeter.
	 */
	private void addEnergyMeterItems(List<HvwDataItem> items, UIState uiState, Localizer localizer, boolean mobile,
			Set<String> existingIndexes) {
		EnergyMeter em = uiState.getClient().getEnergyMeter();
		if (em != null) {
			for (EnergyMeterItem emi : em.getItems()) {
				String[] t = emi.getId().split("-");
				String devIndex = t[1];
				if (existingIndexes.contains(devIndex))
					continue;

				Instance i = Utilities.getInstanceByIndex(uiState.getInstances(), devIndex, energyMeterType);
				Long ts = TimestampUtil.getLastTimestamp(i);

				HvwDataItem hdi = new HvwDataItem();
				hdi.setTs(ts);
				hdi.setId(emi.getId());
				hdi.setDevIndex(emi.getDevIndex());
				hdi.setName(Utilities.convertHTMLentitiesToUnicode(emi.getName()));
				hdi.setTags(emi.getTags());

				HvwDataItemState hdis = new HvwDataItemState();
				hdis.setIcon(resolveIcon(emi.getState().getIcon(), mobile));
				String statusTxt = resolveStatusText(emi.getState().getStatusTxt(), emi.getState().getTroubleTxt(),
						localizer, mobile);
				hdis.setStatusTxt(Utilities
						.convertHTMLentitiesToUnicode(buildStatusText(emi.getName(), statusTxt, hdi.getTs(), uiState.getSession(), localizer)));
				hdi.setState(hdis);

				items.add(hdi);
			}
		}
	}

	/**
	 * Runs only when the client has a camera group, and then adds every camera in
	 * uiState.cameraMap, with the timestamp taken from the motion instance at the id's index. An
	 * online camera shows only its name and last event, while an offline one adds its status text.
	 * Cameras bypass resolveStatusText, so trouble text is not applied to them.
	 */
	private void addCameraItems(List<HvwDataItem> items, UIState uiState, Localizer localizer, boolean mobile) {
		if (uiState.getClient().getCamera() != null) {
			for (Camera c : uiState.cameraMap.values()) {
				HvwDataItem hdi = new HvwDataItem();

				String[] t = c.getId().split("-");
				String devIndex = t[1];

				Instance i = Utilities.getInstanceByIndex(uiState.getInstances(), devIndex, motionType);
				Long ts = TimestampUtil.getLastTimestamp(i);

				hdi.setTs(ts);
				hdi.setId(c.getId());
				hdi.setDevIndex(c.getDevIndex());
				hdi.setName(Utilities.convertHTMLentitiesToUnicode(c.getName()));
				hdi.setTags(c.getTags());

				HvwDataItemState hdis = new HvwDataItemState();
				hdis.setIcon(resolveIcon(c.getIcon(), mobile));

				if (c.isOnline()) {
					hdis.setStatusTxt(Utilities
							.convertHTMLentitiesToUnicode(buildStatusText(c.getName(), null, hdi.getTs(), uiState.getSession(), localizer)));
				} else {
					hdis.setStatusTxt(Utilities.convertHTMLentitiesToUnicode(
							buildStatusText(c.getName(), c.getStatusText(), hdi.getTs(), uiState.getSession(), localizer)));
				}

				hdi.setState(hdis);

				items.add(hdi);
			}
		}
	}

	/**
	 * Uses two different indexes. The id's second part finds the instance tagged with either
	 * appliance or dimmer (CONTAINS_ANY) for the timestamp. The item's own devIndex is stored on
	 * the item and also recorded in existingIndexes.
	 */
	private void addLightingItems(List<HvwDataItem> items, UIState uiState, Localizer localizer, boolean mobile,
			Set<String> existingIndexes) {
		Lighting l = uiState.getClient().getLighting();
		if (l != null) {
			for (LightingItem li : l.getItems()) {
				String devIndex = li.getDevIndex();

				String[] t = li.getId().split("-");
				String uiIndex = t[1];

				Instance i = Utilities.getInstanceByIndex(uiState.getInstances(), uiIndex, TagsFilter.CONTAINS_ANY,
						applianceType, dimmerType);
				Long ts = TimestampUtil.getLastTimestamp(i);

				HvwDataItem hdi = new HvwDataItem();
				hdi.setTs(ts);
				hdi.setId(li.getId());
				hdi.setDevIndex(devIndex);
				hdi.setName(Utilities.convertHTMLentitiesToUnicode(li.getName()));
				hdi.setTags(li.getTags());

				HvwDataItemState hdis = new HvwDataItemState();
				hdis.setIcon(resolveIcon(li.getState().getIcon(), mobile));
				String statusTxt = resolveStatusText(li.getState().getStatusTxt(), li.getState().getTroubleTxt(),
						localizer, mobile);
				hdis.setStatusTxt(Utilities
						.convertHTMLentitiesToUnicode(buildStatusText(li.getName(), statusTxt, hdi.getTs(), uiState.getSession(), localizer)));
				hdi.setState(hdis);

				items.add(hdi);
				// This has to happen before addEnergyMeterItems runs, or the duplicate check there
				// would not see this light.
				existingIndexes.add(devIndex);
			}
		}
	}

	/**
	 * Adds thermostats, with the timestamp read through getLastTimestampForThermostat from the
	 * thermostat instance, plus a float text holding the raw reading under the conditions checked
	 * below.
	 */
	private void addThermostatItems(List<HvwDataItem> items, UIState uiState, Localizer localizer, boolean mobile) {
		Thermostat t = uiState.getClient().getThermostat();
		if (t != null) {
			for (ThermostatItem ti : t.getItems()) {
				HvwDataItem hdi = new HvwDataItem();

				String[] tt = ti.getId().split("-");
				String devIndex = tt[1];

				Instance i = Utilities.getInstanceByIndex(uiState.getInstances(), devIndex, thermostatType);
				Long ts = TimestampUtil.getLastTimestampForThermostat(i);

				hdi.setTs(ts);
				hdi.setId(ti.getId());
				hdi.setDevIndex(ti.getDevIndex());
				hdi.setName(Utilities.convertHTMLentitiesToUnicode(ti.getName()));
				hdi.setTags(ti.getTags());

				HvwDataItemState hdis = new HvwDataItemState();
				hdis.setIcon(resolveIcon(ti.getState().getIcon(), mobile));
				String statusTxt = resolveStatusText(ti.getState().getStatusTxt(), ti.getState().getTroubleTxt(),
						localizer, mobile);
				hdis.setStatusTxt(Utilities
						.convertHTMLentitiesToUnicode(buildStatusText(ti.getName(), statusTxt, hdi.getTs(), uiState.getSession(), localizer)));
				// floatTxt is set only when an instance was found, the gateway is not offline and
				// the lowercased instance status passes isInOnlineState; a null status is passed
				// on as null. In every other case the item has no float text.
				if (i != null) {
					if (!uiState.getGateway().isOffline() && Utilities.isInOnlineState("",
							i.getStatus() != null ? i.getStatus().value().toLowerCase() : null)) {
						String s = ti.getState().getStatusTxt();
						// A reading that starts with a digit and ends in "&deg;" gets a leading
						// space, so "72&deg;" becomes " 72°" after conversion.
						if (s.length() > 0 && Character.isDigit(s.charAt(0)) && s.endsWith("&deg;"))
							s = " " + s;
						hdis.setFloatTxt(Utilities.convertHTMLentitiesToUnicode(s));
					}
				}
				hdi.setState(hdis);

				items.add(hdi);
			}
		}
	}

	/**
	 * Adds door items and then garage door items to the same list. Garage doors always take their
	 * timestamp from the barrier instance, while doors try the door lock instance first.
	 */
	private void addDoorItems(List<HvwDataItem> items, UIState uiState, Localizer localizer, boolean mobile) {
		Door dr = uiState.getClient().getDoor();
		if (dr != null) {
			for (DoorItem di : dr.getItems()) {
				HvwDataItem hdi = new HvwDataItem();

				String[] t = di.getId().split("-");
				String devIndex = t[1];

				// fall back to a barrier instance when no door lock matches
				Instance i = Utilities.getInstanceByIndex(uiState.getInstances(), devIndex, doorLockType);
				if (i == null) {
					i = Utilities.getInstanceByIndex(uiState.getInstances(), devIndex, barrierType);
				}
				Long ts = TimestampUtil.getLastTimestamp(i);

				hdi.setTs(ts);
				hdi.setId(di.getId());
				hdi.setDevIndex(di.getDevIndex());
				hdi.setName(Utilities.convertHTMLentitiesToUnicode(di.getName()));
				hdi.setTags(di.getTags());

				HvwDataItemState hdis = new HvwDataItemState();
				hdis.setIcon(resolveIcon(di.getState().getIcon(), mobile));
				String statusTxt = resolveStatusText(di.getState().getStatusTxt(), di.getState().getTroubleTxt(),
						localizer, mobile);
				hdis.setStatusTxt(Utilities
						.convertHTMLentitiesToUnicode(buildStatusText(di.getName(), statusTxt, hdi.getTs(), uiState.getSession(), localizer)));
				hdi.setState(hdis);

				items.add(hdi);
			}
		}

		GarageDoor gd = uiState.getClient().getGarageDoor();
		if (gd != null) {
			for (GarageDoorItem gdi : gd.getItems()) {
				HvwDataItem hdi = new HvwDataItem();

				String[] t = gdi.getId().split("-");
				String devIndex = t[1];

				Instance i = Utilities.getInstanceByIndex(uiState.getInstances(), devIndex, barrierType);
				Long ts = TimestampUtil.getLastTimestamp(i);

				hdi.setTs(ts);
				hdi.setId(gdi.getId());
				hdi.setDevIndex(gdi.getDevIndex());
				hdi.setName(Utilities.convertHTMLentitiesToUnicode(gdi.getName()));
				hdi.setTags(gdi.getTags());

				HvwDataItemState hdis = new HvwDataItemState();
				hdis.setIcon(resolveIcon(gdi.getState().getIcon(), mobile));
				String statusTxt = resolveStatusText(gdi.getState().getStatusTxt(), gdi.getState().getTroubleTxt(),
						localizer, mobile);
				hdis.setStatusTxt(Utilities
						.convertHTMLentitiesToUnicode(buildStatusText(gdi.getName(), statusTxt, hdi.getTs(), uiState.getSession(), localizer)));
				hdi.setState(hdis);

				items.add(hdi);
			}
		}
	}

	/**
	 * get calls this only for version 2.1 clients; timestamps come from the door lock instance.
	 */
	private void addDoorLockItems(List<HvwDataItem> items, UIState uiState, Localizer localizer, boolean mobile) {
		DoorLock dl = uiState.getClient().getDoorLock();
		if (dl != null) {
			for (DoorLockItem dli : dl.getItems()) {
				HvwDataItem hdi = new HvwDataItem();

				String[] t = dli.getId().split("-");
				String devIndex = t[1];

				Instance i = Utilities.getInstanceByIndex(uiState.getInstances(), devIndex, doorLockType);
				Long ts = TimestampUtil.getLastTimestamp(i);

				hdi.setTs(ts);
				hdi.setId(dli.getId());
				hdi.setDevIndex(dli.getDevIndex());
				hdi.setName(Utilities.convertHTMLentitiesToUnicode(dli.getName()));
				hdi.setTags(dli.getTags());

				HvwDataItemState hdis = new HvwDataItemState();
				hdis.setIcon(resolveIcon(dli.getState().getIcon(), mobile));
				String statusTxt = resolveStatusText(dli.getState().getStatusTxt(), dli.getState().getTroubleTxt(),
						localizer, mobile);
				hdis.setStatusTxt(Utilities
						.convertHTMLentitiesToUnicode(buildStatusText(dli.getName(), statusTxt, hdi.getTs(), uiState.getSession(), localizer)));
				hdi.setState(hdis);

				items.add(hdi);
			}
		}
	}

	/**
	 * Adds cards with no timestamp or instance lookup. devIndex is "card" plus the id, so id "7"
	 * gives "card7". The icon is used as given even on mobile, and the status text is the raw name
	 * with no entity conversion and no last-event line.
	 */
	private void addCardItems(List<HvwDataItem> items, UIState uiState, Localizer localizer, boolean mobile) {
		Card c = uiState.getClient().getCard();
		if (c != null) {
			for (CardItem ci : c.getItems()) {
				HvwDataItem hdi = new HvwDataItem();
				hdi.setId(ci.getId());
				hdi.setDevIndex("card" + ci.getId());
				hdi.setTags(ci.getTags());

				HvwDataItemState hdis = new HvwDataItemState();
				hdis.setIcon(ci.getState().getIcon());
				hdis.setStatusTxt(ci.getName());
				hdi.setState(hdis);

				items.add(hdi);
			}
		}
	}

	/**
	 * Runs before the endpoint methods and rejects the request with 403 when home view is disabled
	 * in the UI preferences.
	 */
	public void beforeEndPoint(RequestWrapper request, AbstractResourceOutput responseOutput,
			RequestPath requestPath) {
		UIResource.UIState uiState = (UIResource.UIState) responseOutput.getUser().getPrincipal();
		boolean isHomeviewDataEnabled = uiState.getUIPreferencesInstance().isHomeviewEnabled();
		if (!isHomeviewDataEnabled) {
			throw new ApiException(403, "5.8-HOMEVIEW_DATA_ENDPOINT_NOT_ENABLED");
		}
	}

	@Override
	@Endpoint(access = "Everyone", appKey = "AppKey.rr", description = "Get the homeview data information.")
	public HvwData get(UIState uiState, HttpSession requestSession, @Constraint(name = "partner") String partner) {
		// Repeats the beforeEndPoint check, so calls that reach get directly, such as post, get
		// null when home view is disabled.
		boolean isHomeviewDataEnabled = uiState.getUIPreferencesInstance().isHomeviewEnabled();
		if (!isHomeviewDataEnabled)
			return null;

		HttpSession session = uiState.getSession();
		Localizer localizer = BundleCache.getBundle(session);

		// Items are appended in the order of the calls below. Doors depend on the client version:
		// 2.1 gets door locks only, 3.0 and later get doors and garage doors, and any other
		// version gets neither.
		HvwData result = new HvwData();
		result.setId("hvwData");

		// Controls icon mapping and the short low-battery text in every add method that calls
		// resolveIcon or resolveStatusText.
		boolean mobile = Utilities.isMobilePortal(session);

		// SENSOR
		addSensorItems(result.getItems(), uiState, localizer, mobile);

		// CAMERA
		addCameraItems(result.getItems(), uiState, localizer, mobile);

		// THERMOSTAT
		addThermostatItems(result.getItems(), uiState, localizer, mobile);

		// DOORS
		if (Version.isVersion21(session)) {
			// DOORLOCKS
			addDoorLockItems(result.getItems(), uiState, localizer, mobile);
		} else if (Version.isGreaterThanOrEqualTo(session, "3.0")) {
			// DOORS/GARAGE DOORS
			addDoorItems(result.getItems(), uiState, localizer, mobile);
		}
		// LIGHTING
		Set<String> existingLightsEnergyMeters = new HashSet<>();
		// The set starts empty for each request; lighting fills it and the energy meter call right
		// after reads it.
		addLightingItems(result.getItems(), uiState, localizer, mobile, existingLightsEnergyMeters);

		// ENERGY METER
		addEnergyMeterItems(result.getItems(), uiState, localizer, mobile, existingLightsEnergyMeters);

		// CARD
		addCardItems(result.getItems(), uiState, localizer, mobile);

		return result;
	}

	@Endpoint(access = "Everyone", appKey = "AppKey.rr")
	public void post(UIState uiState, HttpSession session, @Constraint(name = "partner") String partner) {
		// Rebuilds the data with get and hands it to uiState.replace; when home view is disabled,
		// the value passed is null.
		HvwData result = get(uiState, session, partner);
		uiState.replace(result);
	}

}
