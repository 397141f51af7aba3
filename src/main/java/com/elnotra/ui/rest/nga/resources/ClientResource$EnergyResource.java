package com.elnotra.ui.rest.nga.resources;

import com.elnotra.i18n.BundleCache;
import com.elnotra.i18n.Localizer;
import com.elnotra.model.Measurement2;
import com.elnotra.model.Member;
import com.elnotra.ui.rest.nga.data.EnergySummary;
import com.elnotra.ui.rest.nga.data.GraphData;
import com.elnotra.ui.rest.nga.data.GraphData$Data;
import com.elnotra.ui.rest.nga.data.GraphData$ScalingInfo;
import com.elnotra.ui.rest.nga.data.ItemList;
import com.elnotra.ui.rest.nga.data.ItemList$Item;
import com.elnotra.ui.rest.nga.data.v501.Function;
import com.elnotra.ui.rest.nga.data.v501.Instance;
import com.elnotra.ui.rest.nga.util.Utilities;
import com.elnotra.rest.ApiException;
import com.elnotra.rest.RequestWrapper;
import com.elnotra.rest.RestClient;
import com.elnotra.rest.RestResponse;
import com.elnotra.web.annotations.Constraint;
import com.elnotra.web.annotations.Endpoint;
import com.elnotra.web.annotations.Endpoint2;
import com.elnotra.web.annotations.RequestParam;
import server.request.context.LocaleId;

import java.io.IOException;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

@Endpoint2(name = "energy/[deviceIndex]")
@Deprecated
public class ClientResource$EnergyResource extends ClientResource$AbstractSummaryResource {

    private static final String wholeHomeTag = "wholehome";
    ClientResource clientResource;

    /**
     * Joins with commas and drops only the trailing comma, so ["a","b"] gives "a,b" and an empty
     * list gives "".
     */
    private static String joinTags(List<String> tags) {
        StringBuilder newTags = new StringBuilder();
        for (String tag : tags) {
            newTags.append(tag).append(',');
        }
        if (newTags.length() > 0)
            newTags.deleteCharAt(newTags.length() - 1);
        return newTags.toString();
    }

    /**
     * Posts to the first function whose media type is "instance/addTag". A meter without one is
     * left untouched. A non-200 reply throws before the local tags change, so the local copy only
     * changes after the gateway has accepted the update.
     */
    private static void addWholeHomeTag(ClientResource$ClientState state, Instance energyMeter)
            throws IOException, ClassNotFoundException {
        for (Function function : energyMeter.getFunctions().getFunction()) {
            if ("instance/addTag".equals(function.getMediaType())) {
                RestResponse response =
                        state.connection.POST(function.getAction(), new String[][]{{"tag", wholeHomeTag}});
                if (response.getStatus() != 200) {
                    ClientResource.LOG.e("Error on add whole home tag - status: {}, errorMessage: {} ",
                            response.getStatus(), response.getErrorMessage());
                    throw new ApiException(response.getStatus(), "5.4-ADD_WHOLE_HOME_TAG");
                }

                // persist locally
                String tags;
                if ((tags = energyMeter.getTags()) == null)
                    tags = "";
                // Copied into a LinkedList because the list from Arrays.asList is fixed-size and
                // add would throw. Example: "energyMeter" becomes "energyMeter,wholehome".
                List<String> newTags = new LinkedList<String>(Arrays.asList(tags.split(",")));
                newTags.add(wholeHomeTag);
                energyMeter.setTags(joinTags(newTags));

                break;
            }
        }
    }

    /**
     * Counterpart of addWholeHomeTag using "instance/removeTag", with the same rule that local
     * tags change only after a 200 reply.
     */
    private static void removeWholeHomeTag(ClientResource$ClientState state, Instance energyMeter)
            throws IOException, ClassNotFoundException {
        for (Function function : energyMeter.getFunctions().getFunction()) {
            if ("instance/removeTag".equals(function.getMediaType())) {
                RestResponse response =
                        state.connection.POST(function.getAction(), new String[][]{{"tag", wholeHomeTag}});
                if (response.getStatus() != 200) {
                    ClientResource.LOG.e("Error on remove whole home tag - status: {}, errorMessage: {}",
                            response.getStatus(), response.getErrorMessage());
                    throw new ApiException(response.getStatus(), "5.4-REMOVE_WHOLE_HOME_TAG");
                }

                // persist locally
                String tags;
                if ((tags = energyMeter.getTags()) == null)
                    tags = "";
                List<String> newTags = new LinkedList<String>(Arrays.asList(tags.split(",")));
                // remove(Object) drops only the first matching entry.
                newTags.remove(wholeHomeTag);
                energyMeter.setTags(joinTags(newTags));

                break;
            }
        }
    }

    /**
     * Builds the energy graph and header for one device. The summary text and cost are added only
     * when a scaling is given.
     */
    @Endpoint(access = "Everyone", key = "AppKey.rr")
    @Deprecated
    public EnergySummary get(ClientResource$ClientState state, LocaleId localeId,
                             @Constraint(name = "partner") String partner,
                             @Constraint(name = "siteId") String siteId,
                             @Constraint(name = "deviceIndex") String deviceIndex,
                             @RequestParam(pattern = "[0-9]{0,2}(h|d|w|m)", defaultValue = "scaling", nullable = true) String scaling,
                             @RequestParam(defaultValue = "startTime", nullable = true) Long startTime,
                             @RequestParam(defaultValue = "endTime", nullable = true) Long endTime,
                             @RequestParam(defaultValue = "numberOfValues", nullable = true) Integer numberOfValues)
            throws IOException, ClassNotFoundException {
        Localizer localizer = BundleCache.getBundle(state.getSession());

        // a "0" siteId is replaced by the network id of the context
        if (siteId.equals("0")) {
            siteId = (String) localeId.getAttribute("networkid");
        }
        EnergySummary energySummary = new EnergySummary();

        String mediaType = "energy/usage";

        GraphData graphData = this.getTimeSeriesGraph(state, partner, siteId, deviceIndex, mediaType, scaling, startTime,
                endTime, numberOfValues);
        // scaling options
        for (String[] scalingInfoTag : new String[][]{{"d", localizer.getText("STR.BUTTON.DAY")},
                {"w", localizer.getText("STR.BUTTON.WEEK")}, {"m", localizer.getText("STR.BUTTON.MONTH")},}) {
            GraphData$ScalingInfo scalingInfo = new GraphData$ScalingInfo();
            scalingInfo.setName(scalingInfoTag[0]);
            scalingInfo.setLabel(scalingInfoTag[1]);
            graphData.getScalingInfo().add(scalingInfo);
        }
        if (scaling != null && graphData.getData() != null) {
            // Point values are divided by 1000 and summed. Points of 500 and 1500 give 2.0 kWh,
            // which is passed back to the formatter as 2000.
            double totalKWH = 0; // kwh
            for (GraphData$Data dataPoint : graphData.getData()) {
                if (dataPoint != null && dataPoint.getValue() != null)
                    totalKWH += (dataPoint.getValue().floatValue()) / 1000.0F;
            }
            if (totalKWH < 1) {
                for (GraphData$Data dataPoint : graphData.getData()) {
                    if (dataPoint != null && dataPoint.getValue() != null)
                        dataPoint.setValue(dataPoint.getValue());
                }
                if (graphData.getMinY() != null) {
                    graphData.setMinY(graphData.getMinY());
                    graphData.setMaxY(graphData.getMaxY());
                }
            }
            // Widens the y-range to include zero. For example, 3..8 becomes 0..8 and -2..-1
            // becomes -2..0.
            if (graphData.getMinY() != null) {
                graphData.setMinY(Math.min(0, graphData.getMinY().floatValue()));
                graphData.setMaxY(Math.max(0, graphData.getMaxY().floatValue()));
            }

            // summary text
            String summaryTxt = ClientResource$EnergyResource$Formatter.formatWattHours(localizer, totalKWH * 1000.0);

            // TODO: cache shift devices?
            if (state.shiftDevices != null) {
                // Only a member matching all three of comment, notes and code is read as the rate
                // plan. The first one that loads ends the search, and one that fails to load is
                // passed over.
                for (Member instance : state.shiftDevices.getMembers()) {
                    if ("1001".equals(instance.getComment()) && "config".equals(instance.getNotes())
                            && "electricity-rate-plan".equals(instance.getCode())) {
                        try {
                            Measurement2 rate = RestClient.getObject(instance.getName(), "text/xml",
                                    Measurement2.class);
                            // approximate cost from the rate
                            summaryTxt += "true".equalsIgnoreCase(rate.getUnit()) ? ", " +
                                    localizer.formatCurrency(rate.getWeight().floatValue()*totalKWH) : "";
                            break;
                        } catch (Exception e) {}
                    }
                }
            }
            graphData.setSummaryText(summaryTxt);
        }
        energySummary.setGraphData(graphData);
        energySummary.setSiteId(siteId);
        energySummary.setDeviceIndex(deviceIndex);

        // header summary
        try {
            // An ApiException here, such as no energy list, leaves an unknown-health status line
            // instead of failing the whole request. Other exceptions still propagate.
            ItemList list = get(state, localeId, partner, siteId);
            // now find the energymeter with our deviceIndex
            for (ItemList$Item item : list.getItem()) {
                if (deviceIndex.equals(item.getIndex())) {
                    energySummary.setIcon(item.getIcon());
                    energySummary.setName(item.getName());

                    String status = item.getStatus();
                    String value = item.getValue();
                    // Unknown or offline devices show no value, a "new" device shows "0.0", and
                    // any other status keeps the item's own value.
                    if (status != null) {
                        if (Utilities.isInUnkownState(status, "") || Utilities.isInOfflineState(status, "")) {
                            value = "";
                        } else if ("new".equals(status)) {
                            value = "0.0";
                        }
                    }
                    energySummary.setValueInWatts(value);
                    String[] lines = ClientResource$EnergyResource$Formatter.formatWatts2Line(localizer, status, value, false);
                    energySummary.setStatusTxtLine1(lines[0]);
                    // The formatter may return one or two lines, and the second line is set only
                    // when present.
                    if (lines.length > 1)
                        energySummary.setStatusTxtLine2(lines[1]);
                    break;
                }
            }
        } catch (ApiException e) {
            energySummary.setStatusTxtLine1(localizer.getText("STR.DEVICE.HEALTH.UNKNOWN"));
        }

        return energySummary;
    }

    /**
     * Refreshes the client state, then returns the first list of type "energy", or 404 if there is
     * none.
     */
    @Endpoint(access = "Everyone", key = "AppKey.rr")
    @Deprecated
    public ItemList get(ClientResource$ClientState state, LocaleId localeId, @Constraint(name = "partner") String partner,
                        @Constraint(name = "siteId") String siteId) throws IOException, ClassNotFoundException {
        clientResource.get(state, localeId, partner, siteId);

        for (ItemList summary : state.oldClient.getList()) {
            if (summary.getType().equals("energy")) {
                return summary;
            }
        }

        throw new ApiException(404, "1.220-ENERGY_NOT_FOUND");
    }

    /**
     * A null setWholeHome makes this a no-op that still returns normally.
     */
    @Endpoint(access = "Everyone", key = "AppKey.rr")
    public void post(ClientResource$ClientState state, LocaleId localeId, @Constraint(name = "partner") String partner,
                     @Constraint(name = "siteId") String siteId, @Constraint(name = "deviceIndex") String deviceIndex,
                     @RequestParam(defaultValue = "setWholeHome", nullable = true) Boolean setWholeHome,
                     RequestWrapper wrapper) throws IOException, ClassNotFoundException {
        // a "0" siteId is replaced by the network id of the context
        if (siteId.equals("0")) {
            siteId = (String) localeId.getAttribute("networkid");
        }

        // validation of index
        if (deviceIndex == null) {
            throw new ApiException(400, "5.3-NO_DEVICE_INDEX");
        }

        boolean instancesUpdated = false;

        // we want to either set or unset the wholeHome point
        if (setWholeHome != null) {
            // Locked on the state so that the refresh, the tag posts and the cache reset do not
            // interleave with other requests sharing this state.
            synchronized (state) {
                // need to make sure that device list is up-to-date before POSTing update
                clientResource.get(state, localeId, partner, siteId);
                if (state.instances == null)
                    throw new ApiException(503, "1.511-GATEWAY_NOT_AVAILABLE");

                for (Instance instance : state.instances.getInstance()) {
                    if (instance.getTags() == null || instance.getTags().trim().length() == 0)
                        continue;
                    List<String> tags = Arrays.asList(instance.getTags().split(","));
                    if (!tags.contains("energyMeter"))
                        continue;
                    // Prefix match: every energy meter whose index begins with deviceIndex counts
                    // as the selected one.
                    if (instance.getIndex().startsWith(deviceIndex)) {
                        if (setWholeHome) {
                            if (!tags.contains(wholeHomeTag)) {
                                addWholeHomeTag(state, instance);
                                instancesUpdated = true;
                            }
                        } else { // unset whole home
                            if (tags.contains(wholeHomeTag)) {
                                removeWholeHomeTag(state, instance);
                                instancesUpdated = true;
                            }
                        }
                    } else {
                        // Setting whole home strips the tag from all other meters, so at most the
                        // selected ones keep it. Unsetting leaves other meters untouched.
                        if (setWholeHome) { // update other instances to remove tag
                            if (tags.contains(wholeHomeTag)) {
                                removeWholeHomeTag(state, instance);
                                instancesUpdated = true;
                            }
                        }
                    }
                }// for
                if (instancesUpdated) {
                    // force an update to old client
                    state.oldClient = null;
                }
            } // synchronized
        }
    }

}
