/*
 * Serves a site's sensors over REST, carries out bypass commands and keeps cached sensor points
 * current from incoming site events. Both get methods first refresh the state through
 * clientResource, wrap each sensor in a SensorDecorator and turn it into a SensorItem with
 * buildSensorItem. bypassed posts the chosen bypass function's action with the PIN over
 * state.connection, updates the local bypass point on HTTP 200, rebuilds the list through post and
 * reports success by throwing a 200 ApiException. processEvents first syncs bypass points from the
 * latest panel bypassed-zones event and then, through applyEvents, copies sensor and button event
 * values into matching ZONE instance points.
 */
package com.elnotra.ui.rest.nga.resources;

import javax.servlet.http.HttpSession;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import com.elnotra.i18n.BundleCache;
import com.elnotra.i18n.Localizer;
import com.elnotra.rest.ApiException;
import com.elnotra.rest.RestResponse;
import com.elnotra.web.annotations.Constraint;
import com.elnotra.web.annotations.Endpoint;
import com.elnotra.web.annotations.Endpoint2;
import com.elnotra.web.annotations.RequestParam;
import com.elnotra.ui.rest.nga.AbstractUIRestService.SiteEvent;
import com.elnotra.ui.rest.nga.AbstractUIRestService.SiteEvents;
import com.elnotra.ui.rest.nga.data.CommandTextInput;
import com.elnotra.ui.rest.nga.data.SensorItem;
import com.elnotra.ui.rest.nga.data.SensorItemCommandBypassedBoolean;
import com.elnotra.ui.rest.nga.data.SensorItemCommandBypassedBooleanParams;
import com.elnotra.ui.rest.nga.data.SensorItemCommands;
import com.elnotra.ui.rest.nga.data.SensorItemState;
import com.elnotra.ui.rest.nga.data.v501.Function;
import com.elnotra.ui.rest.nga.data.v501.Instance;
import com.elnotra.ui.rest.nga.data.v501.Instances;
import com.elnotra.ui.rest.nga.data.v501.Item;
import com.elnotra.ui.rest.nga.data.v501.MetaData;
import com.elnotra.ui.rest.nga.data.v501.Point;
import com.elnotra.ui.rest.nga.sensor.Sensor;
import com.elnotra.ui.rest.nga.sensor.SensorDecorator;
import com.elnotra.ui.rest.nga.util.DeviceType;
import com.elnotra.ui.rest.nga.util.Utilities;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import java.util.Map;


/**
 * Represents the available functions on an individual sensor, including
 * bypassing the sensor.
 * 
 */
@Endpoint2(name = "[partner]/ui/client/sensor/[sensorId]")
public class SensorResource implements UIResource.ClientResource.SensorResource {

	/**
	 * Used in this class only to log failed bypass requests.
	 */
	private static final Logger LOG = LoggerFactory.getLogger(SensorResource.class);
	/**
	 * Matches ids such as "sensor-12"; callers use only the digits after the dash for lookups.
	 * Only the single-sensor get applies this pattern to sensorId.
	 */
	private static final String SENSOR_ID_PATTERN = "sensor-[0-9]+";

	/**
	 * Refreshes gateway, panel and sensor data in the state before any read below.
	 */
	ClientResource clientResource;

	/**
	 * Gives full state and a bypass command only when the sensor has an instance and both gateway
	 * and security panel are online; otherwise it returns a placeholder non-OK state with no
	 * commands.
	 */
	private SensorItem buildSensorItem(UIResource.UIState state,
			HttpSession session, String partner, Sensor sensor) {

		Localizer localizer = BundleCache.getBundle(session);
		SensorItem ret = new SensorItem();
		ret.setId(sensor.getId());
		ret.setDevIndex(Utilities.getDeviceItemIndex(DeviceType.SENSOR,
				sensor.getDevId()));
		ret.setName(sensor.getName());
		ret.setTags("sensor");
		// The zone is parsed as a long only when non-empty, so a non-numeric zone text throws
		// NumberFormatException.
		if (!Utilities.isEmpty(sensor.getZone()))
			ret.setZone(Long.parseLong(sensor.getZone()));
		if (sensor.getInstance() != null && !state.getGateway().isOffline()
				&& state.getSecurityPanel() != null
				&& !state.getSecurityPanel().isOffline()) {

			SensorItemState state2 = new SensorItemState();
			state2.setStatusTxt(sensor.getStatusText(localizer));
			state2.setIcon(sensor.getIcon());
			state2.setSort(sensor.getSortOrder());
			state2.setBypassed(sensor.isBypassed());
			ret.setState(state2);

			// The bypass command is offered only when the service talks to the gateway directly.
			if (state.service.directGatewayConnection) {

				// Tells the client how to collect the PIN: a text input of 4 to 8 characters,
				// empty by default.
				CommandTextInput input = new CommandTextInput();
				input.setType("textInput");
				input.setRegExp("[0-9]?");
				input.setMinChars(4);
				input.setMaxChars(8);
				input.setDefaultValue("");

				SensorItemCommandBypassedBooleanParams params = new SensorItemCommandBypassedBooleanParams();
				params.setPin(input);

				SensorItemCommandBypassedBoolean bOpt = new SensorItemCommandBypassedBoolean();
				bOpt.setLabel(localizer.getText("STR.SENSOR.BYPASS"));
				// The command toggles the current state: a bypassed sensor gets "value=0" to clear
				// the bypass, any other gets "value=1", on the sensor's id plus "/bypassed".
				bOpt.setAction(UIResource.ClientResource.getActionForCommand(state,
						"sensor", sensor.getId() + "/bypassed", new String[] { "value="
								+ (sensor.isBypassed() ? "0" : "1") }));
				bOpt.setMethod("POST");
				bOpt.setParams(params);

				SensorItemCommands commands = new SensorItemCommands();
				commands.setBypassedBoolean(bOpt);

				ret.setCommands(commands);
			}
		} else {
			// Shown when there is no instance or the gateway or panel is offline; status and
			// trouble text share the same non-OK text.
			SensorItemState state2 = new SensorItemState();
			state2.setIcon(Utilities.buildNonOkIcon("", ""));
			state2.setStatusTxt(Utilities.buildNonOkStatusText("", "",
					localizer, true));
			state2.setTroubleTxt(Utilities.buildNonOkStatusText("", "",
					localizer, true));
			ret.setState(state2);
		}
		return ret;
	}

	/**
	 * Bypass a sensor.
	 */
	@Endpoint(roles = "Everyone", permission = "AppKey.rr", description = "Mark a sensor as bypassed.")
	public void bypassed(
			UIResource.UIState state,
			@Constraint(name = "partner") String partner,
			@RequestParam(defaultValue = "operationId", nullable = true) String operationId,
			@Constraint(name = "sensorId") String sensorId,
			@RequestParam(defaultValue = "value", pattern = "(1|0)") String value,
			@RequestParam(defaultValue = "pin", pattern = "[0-9]+") String pin)
			throws IOException, ClassNotFoundException {

		// The lookup, the POST and the local point update run as one step for any code that also
		// synchronizes on this state.
		synchronized (state) {
			// Takes the text after the first dash, "sensor-12" giving "12"; a sensorId with no
			// dash throws ArrayIndexOutOfBoundsException.
			String id = sensorId.split("-")[1];
			Sensor s = state.getSensors().getSensorById(id);
			// The function is picked by the requested value, so both an unknown sensor and a
			// sensor with no function for that value end in 404.
			Function bypassFunction = s != null ? s.getBypassFunction(value) : null;
			if (bypassFunction == null)
				throw new ApiException(404, "5.6-SENSOR_NOT_FOUND");
			// The PIN goes to the gateway as a "PIN" form parameter.
			RestResponse response = state.connection.POST(
					bypassFunction.getAction(), new String[][] {
							new String[] { "PIN", pin } });
			if (response.getStatus() == 200) {
				// Updating the point here lets the refresh below already show the new bypass
				// state.
				s.updateBypassPoint(value);
			} else {
				LOG.error("Error on Sensor.bypassed: " + response.getStatus() + "-"
						+ response.getErrorMessage() + " " + sensorId + ":" + value);
				throw new ApiException(response.getStatus(),
						"5.6-SENSOR_BYPASS_FAILURE");
			}
		}

		// Runs outside the lock and rebuilds and stores the whole sensor list.
		post(state, state.getSession(), partner);

		// Success is reported by throwing a 200 ApiException with "1.0-OKAY", so this method never
		// returns normally.
		throw new ApiException(200, "1.0-OKAY");
	}

	@Override
	@Endpoint(roles = "Everyone", permission = "AppKey.rr", description = "Get information about all sensors.")
	public com.elnotra.ui.rest.nga.data.Sensor get(UIResource.UIState state, HttpSession session,
			@Constraint(name = "partner") String partner) throws IOException,
			ClassNotFoundException {

		// The state's own session is used for locale and refresh, not the session argument.
		HttpSession sessionLocale = state.getSession();
		Localizer localizer = BundleCache.getBundle(sessionLocale);
		com.elnotra.ui.rest.nga.data.Sensor sensors = new com.elnotra.ui.rest.nga.data.Sensor();
		sensors.setId("sensor");
		// Falls back to "Sensors" if the localized text lookup throws.
		try {
			sensors.setName(localizer.getText("STR.SENSORS"));
		} catch (Exception e) {
			sensors.setName("Sensors");
		}

		clientResource.get(state, sessionLocale, partner, state.getSiteId());
		if (state.getSensors() != null) {
			for (com.elnotra.ui.rest.nga.sensor.Sensor p : state.getSensors()
					.getSensorsMap().values()) {
				com.elnotra.ui.rest.nga.sensor.Sensor p2 = new SensorDecorator(
						state.getGateway(), state.getSecurityPanel(), p);

				// Only sensors whose decorator reports isInteresting are listed.
				if (p2.isInteresting()) {
					sensors.getItems().add(
							buildSensorItem(state, sessionLocale, partner, p2));
				}

			}
		}

		return sensors;
	}

	@Endpoint(roles = "Everyone", permission = "AppKey.rr", description = "Get information about a specific sensor")
	public SensorItem get(UIResource.UIState state, HttpSession session,
			@Constraint(name = "partner") String partner,
			@Constraint(name = "sensorId", pattern = SENSOR_ID_PATTERN) String sensorId)
			throws IOException, ClassNotFoundException {

		HttpSession sessionLocale = state.getSession();
		clientResource.get(state, sessionLocale, partner, state.getSiteId());
		// The id pattern guarantees a dash, so index 1 always exists here.
		String id = sensorId.split("-")[1];
		com.elnotra.ui.rest.nga.sensor.Sensor s = state.getSensors()
				.getSensorById(id);
		if (s == null) {
			throw new ApiException(404, "5.6-SENSOR_NOT_FOUND");
		}
		// Decorating with gateway and panel makes this item match what the list endpoint shows.
		s = new SensorDecorator(state.getGateway(), state.getSecurityPanel(), s);
		SensorItem sensor = buildSensorItem(state, sessionLocale, partner, s);
		return sensor;

	}

	/**
	 * bypassed calls this after a successful command; it reuses the list get, so it also refreshes
	 * through clientResource.
	 */
	@Endpoint(roles = "Everyone", permission = "AppKey.rr")
	public void post(UIResource.UIState state, HttpSession session,
			@Constraint(name = "partner") String partner) throws IOException,
			ClassNotFoundException {
		// Refresh the sensor list held in the state.
		state.replace(get(state, session, partner));
	}

	/**
	 * Bypass reconciliation needs a client, a panel and sensors; applyEvents below runs in every
	 * case.
	 */
	@Override
	public void processEvents(UIResource.UIState state, SiteEvents events) {

		if (state.client != null && state.getSecurityPanel() != null
				&& state.getSensors() != null) {

			Map<String, com.elnotra.ui.rest.nga.sensor.Sensor> sensorMap = state
					.getSensors().getSensorsMap();

			// Keeps the last event in the batch with function type "security-panel" and media type
			// "panel/bypassedZones" (case-insensitive), so two such events leave the second in
			// effect.
			SiteEvent latest = null;
			for (SiteEvent event : events.getEvent()) {
				latest = "security-panel".equals(event.getFuncType())
						&& "panel/bypassedZones".equalsIgnoreCase(event
								.getMediaType()) ? event : latest;
			}
			if (latest != null) {
				// A null value counts as empty, giving [""], so no sensor with a non-empty zone is
				// marked bypassed. For example, "3, 5,7" splits into "3", "5" and "7", and a
				// sensor in zone "5" gets "1" while others get "0".
				String bypassedZones = latest.getValue() != null ? latest
						.getValue() : "";
				String[] zones = bypassedZones.split(",[ ]*");
				List<String> byZones = Arrays.asList(zones);
				for (com.elnotra.ui.rest.nga.sensor.Sensor s : sensorMap
						.values()) {
					// A point stores its value either as a content list, of which the first entry
					// is compared, or as a plain value; each is replaced and timestamped only when
					// it differs.
					Point p = Utilities.getPoint(s.getInstance(),
							"bypass/bypassed");
					String value = byZones.contains(s.getZone()) ? "1" : "0";
					if (p != null && p.getContent() != null
							&& !p.getContent().isEmpty()) {
						String cps = p.getContent().get(0).toString();
						if (!value.equals(cps)) {
							p.getContent().clear();
							p.getContent().add(value);
							p.setTs(latest.getTs());
						}
					} else if (p != null && p.getValue() != null
							&& !value.equals(p.getValue())) {
						p.setValue(value);
						p.setTs(latest.getTs());
					}
				}
			}
		}
		applyEvents(state, events);
	}

	/**
	 * For each sensor or button event, finds instances whose id starts with "ZONE" and whose
	 * metadata has a "history/deviceId" item equal to the event's device index, then overwrites
	 * that instance's first point with the same media type.
	 */
	private void applyEvents(UIResource.UIState state, SiteEvents events) {

		// Is the event's media type one we care about? If yes, then
		// update the matching point, otherwise, ignore it.
		Instances instances = state.getInstances();

		if (instances != null) {
			for (SiteEvent event : events.getEvent()) {
				if (!isSensorOrButtonType(event.getMediaType())) {
					continue;
				}

				for (Instance instance : instances.getInstance()) {
					// indexOf being 0 means the id starts with "ZONE"; other instances are
					// skipped.
					if (instance.getId().indexOf("ZONE") != 0) {
						continue;
					}
					MetaData meta = instance.getMetaData();
					if (meta == null) {
						continue;
					}

					// Now loop through the items and see if the event's device
					// id
					// is listed as one of them. If we find a match, then we've
					// found the instance object associated with the event.
					List<Item> items = meta.getItem();
					if (items == null) {
						continue;
					}

					for (Item i : items) {
						// The device index is compared as decimal text, so 42 matches an item
						// value of "42".
						String eventStrId = Long.toString(event
								.getDeviceIndex());
						if (!"history/deviceId".equals(i.getMediaType())
								|| !eventStrId.equals(i.getValue())) {
							continue;
						}

						// At this point we should have found the instance
						// associated with the event. Replace the right point.
						for (Point p : instance.getPoints().getPoint()) {
							// The break ends the point search after the first match within this
							// instance; other items and instances are still checked.
							if (p != null
									&& p.getMediaType().equals(
											event.getMediaType())) {
								if (isSensorOrButtonType(p.getMediaType())) {
									p.getContent().clear();
									p.getContent().add(event.getValue());
									p.setTs(event.getTs());
									break;
								}
							}
						}
					}
				}
			}
		}
	}

	/**
	 * True only for exactly two slash-separated parts: "sensor/x" except "sensor/group", or
	 * "button/x" with a non-empty x. "sensor/contact" gives true, "sensor/group" false, "button/"
	 * splits to one part and gives false, and null gives false.
	 */
	private boolean isSensorOrButtonType(String mediaType) {

		String[] parts = mediaType != null ? mediaType.split("/")
				: new String[] {};
		return parts.length == 2
				&& (("sensor".equalsIgnoreCase(parts[0]) && !"group"
						.equalsIgnoreCase(parts[1])) || ("button"
						.equalsIgnoreCase(parts[0]) && parts[1].length() > 0));
	}

}
