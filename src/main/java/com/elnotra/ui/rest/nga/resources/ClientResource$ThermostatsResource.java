package com.elnotra.ui.rest.nga.resources;

import com.elnotra.i18n.BundleCache;
import com.elnotra.i18n.Localizer;
import com.elnotra.ui.rest.nga.data.GraphData;
import com.elnotra.ui.rest.nga.data.GraphData$Data;
import com.elnotra.ui.rest.nga.data.GraphData$ScalingInfo;
import com.elnotra.ui.rest.nga.data.ItemList;
import com.elnotra.ui.rest.nga.data.ThermostatsSummary;
import com.elnotra.ui.rest.nga.resources.decorators.DeviceStateEventTypeDecorator;
import com.elnotra.ui.rest.nga.resources.decorators.EventTypeDecorator;
import com.elnotra.ui.rest.nga.resources.decorators.ThermostatEventTypeDecorator;
import com.elnotra.rest.ApiException;
import com.elnotra.rest.RestResponse;
import com.elnotra.web.annotations.Constraint;
import com.elnotra.web.annotations.Endpoint;
import com.elnotra.web.annotations.Endpoint2;
import com.elnotra.web.annotations.RequestParam;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Resource used for accessing thermostat information.
 */
@Endpoint2(name = "thermostats/[deviceIndex]")
public class ClientResource$ThermostatsResource extends ClientResource$AbstractSummaryResource {

	ClientResource parent;

	@Endpoint(security = "Everyone", key = "AppKey.rr")
	public static void post(ClientResource$ClientState state,
			b.a.a.g language,
			@Constraint(name = "partner") String partner,
			@Constraint(name = "siteId") String siteId,
			@RequestParam(defaultValue = "instance", nullable = true, name = "Device name for update.") String thermostatInstance,
			@RequestParam(defaultValue = "heatTo", nullable = true) String heatTo,
			@RequestParam(defaultValue = "coolTo", nullable = true) String coolTo,
			@RequestParam(defaultValue = "mode", nullable = true) String systemMode,
			@RequestParam(defaultValue = "fanMode", nullable = true) String fanMode) {
		// Only one setting is sent per call. The first non-null of heatTo, coolTo, systemMode and
		// fanMode is used, and the rest are ignored.
		String varName = null;
		if (heatTo != null) {
			varName = "heat-setpoint";
		} else if (coolTo != null) {
			varName = "cool-setpoint";
			// From here on heatTo holds the chosen value, so the POST and the error log use
			// whichever parameter was picked.
			heatTo = coolTo;
		} else if (systemMode != null) {
			varName = "system-mode";
			heatTo = systemMode;
		} else if (fanMode != null) {
			varName = "fan-mode";
			heatTo = fanMode;
		} else {
			// With no setting given, nothing is posted and no error is raised.
			return;
		}

		RestResponse response = state.connection.POST(partner + "/site/" + siteId + "/dataTables/pending", new String[][] {
			{ "function", "thermostat" },
			{ "varname", varName },
			{ "value", heatTo },
			{ "instance", thermostatInstance }
		});
		// Only 200 counts as success. Any other status, even another 2xx, is logged and rethrown
		// with the upstream status code.
		if (response.getStatus() != 200) {
			ClientResource.LOG.e("Error on thermostat ({}:{}:{}) post - status: {}, errorMessage: {} ", varName, heatTo, thermostatInstance, response.getStatus(), response.getErrorMessage());
			throw new ApiException(response.getStatus(), "1.221-THERMOSTAT_NOT_SET");
		}
	}

	@Endpoint(security = "Everyone", key = "AppKey.rr")
	public ItemList get(ClientResource$ClientState state,
			b.a.a.g language,
			@Constraint(name = "partner") String partner,
			@Constraint(name = "siteId") String siteId) throws IOException, ClassNotFoundException {
		/* retrieve the list */
		parent.get(state, language, partner, siteId);

		/* iterate and return the itemlist for thermostats */
		for (ItemList list : state.oldClient.getList()) {
			// Returns the first list whose type is "thermostats". A 404 follows only when no list
			// matches.
			if (list.getType().equals("thermostats")) {
				return list;
			}
		}

		throw new ApiException(404, "1.221-THERMOSTAT_NOT_FOUND");
	}

	/**
	 * Returns the summary view for thermostats.
	 * @param state A mandatory authenticated user state.
	 * @param partner A constraint, required, representing the partner identifier.
	 * @param siteId A constraint, required, representing the site identifier or 0 for relying on the networkId inside the current user state.
	 * @param scaling A request parameter, optional, representing the scaling for the events.
	 * @param startTime A request parameter, optional, representing the start time for the events.
	 * @param endTime A request parameter, optional, representing the end time for the events.
	 * @return An instance of {@link ThermostatsSummary}. Never null.
	 */
	@Endpoint(security = "Everyone", key = "AppKey.rr")
	@Deprecated
	public ThermostatsSummary get(ClientResource$ClientState state,
			b.a.a.g language,
			@Constraint(name = "partner") String partner,
			@Constraint(name = "siteId") String siteId,
			@Constraint(name = "deviceIndex") String offsetStr,
			@RequestParam(pattern = "[0-9]{0,2}(h|d|w|m)", defaultValue = "scaling", nullable = true) String scaling,
			@RequestParam(defaultValue = "startTime", nullable = true) Long startTime,
			@RequestParam(defaultValue = "endTime", nullable = true) Long endTime) {

		/* when only updating the state, we rely on the existing networkId */
		if (siteId.equals("0")) {
			siteId = (String) language.a("networkid");
		}

		ThermostatsSummary summary = new ThermostatsSummary();
		// "thermostat/temperature" is also passed below as the graph's main type. Only
		// systemStatus and device/state get decorators; the other types get none.
		String[] eventTypes = new String[] { "thermostat/temperature", "thermostat/systemStatus", "device/state", "gateway/connected" };
		Map<String, EventTypeDecorator> eventTypeDecorators = new HashMap<String, EventTypeDecorator>();
		eventTypeDecorators.put("thermostat/systemStatus", new ThermostatEventTypeDecorator());
		eventTypeDecorators.put("device/state", new DeviceStateEventTypeDecorator());

		/* invoke the call for retrieving the event */
		GraphData data = getEventGraph(state, partner, siteId, offsetStr, eventTypes, eventTypeDecorators, "thermostat/temperature", scaling, startTime, endTime);
		Localizer localizer = BundleCache.getBundle(state.getSession());

		/* update the data for the temperature change */
		if (data.getData() != null) {
			// Values stay unconverted unless the scale is exactly "F" after trimming. Any failure
			// along the profile, preferences, units or scale chain also leaves them unconverted.
			boolean shouldUseFahrenheit = false;
			try {
				shouldUseFahrenheit = "F".equals(state.getUserProfile().getPreferences().getUnits().getTemperatureScale().trim());
			} catch (Exception e) {
				/* no matter what is the reason, we ignore this exception */
			}

			/* go over the floats and change the data */
			if (shouldUseFahrenheit) {
				for (GraphData$Data value : data.getData()) {
					if (value != null) {
						if (value.getValue() != null) {
							// Null points and points with null values are skipped.
							value.setValue((float) Localizer.convertTemperature(value.getValue(), true, true));
						}
					}
				}
				// Only minY is checked for null. maxY is converted whenever minY is present.
				if (data.getMinY() != null) {
					data.setMinY((float) Localizer.convertTemperature(data.getMinY(), true, true));
					data.setMaxY((float) Localizer.convertTemperature(data.getMaxY(), true, true));
				}
			}
		}

		/* build the scaling information */
		for (String[] prop : new String[][] {
			new String[] { "h", localizer.getText("STR.BUTTON.1HOUR") },
			new String[] { "4h", localizer.getText("STR.BUTTON.4HOUR") },
			new String[] { "d", localizer.getText("STR.BUTTON.DAY") },
			new String[] { "w", localizer.getText("STR.BUTTON.WEEK") }
		}) {
			// The four fixed options h, 4h, d and w are added to the graph's scaling info on every
			// call.
			GraphData$ScalingInfo info = new GraphData$ScalingInfo();

			info.setName(prop[0]);
			info.setLabel(prop[1]);
			data.getScalingInfo().add(info);
		}
		summary.setGraphData(data);
		// This is the resolved siteId, so a request made with "0" reports the looked-up network
		// id.
		summary.setSiteId(siteId);
		summary.setDeviceIndex(offsetStr);

		return summary;
	}
}
