package com.elnotra.ui.rest.nga.resources;

import com.elnotra.i18n.BundleCache;
import com.elnotra.i18n.Localizer;
import com.elnotra.ui.rest.nga.AbstractUIRestService$SiteEvent;
import com.elnotra.ui.rest.nga.AbstractUIRestService$SiteEvents;
import com.elnotra.ui.rest.nga.data.ShiftSummary;
import com.elnotra.ui.rest.nga.data.ShiftSummary$ShiftBtn;
import com.elnotra.ui.rest.nga.data.v501.Instance;
import com.elnotra.ui.rest.nga.data.v501.Point;
import com.elnotra.ui.rest.nga.shift.Shift;
import com.elnotra.ui.rest.nga.shift.Shift$Mode;
import com.elnotra.rest.ApiException;
import com.elnotra.rest.RestResponse;
import com.elnotra.web.annotations.Constraint;
import com.elnotra.web.annotations.Endpoint;
import com.elnotra.web.annotations.Endpoint2;
import com.elnotra.web.annotations.RequestParam;
import server.request.context.LocaleId;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;

@Endpoint2(name = "shift")
@Deprecated
public class ClientResource$SecurityResource$ShiftResource {
    ClientResource clientResource;

    /**
     * Applies "system/mode" events to the cached instances. Other media types are ignored, and
     * nothing happens while the instances are not loaded.
     */
    public static void processEvents(ClientResource$ClientState state, AbstractUIRestService$SiteEvents events) {

        // update the system mode point of the event's device
        if (state.instances != null) {
            for (AbstractUIRestService$SiteEvent event : events.getEvent()) {
                if (event.getMediaType().equals("system/mode")) {
                    String deviceIndex = Long.toString(event.getDeviceIndex());
                    for (Instance instance : state.instances.getInstance()) {
                        String idx = instance.getIndex();
                        // Drops the last dot segment of the instance index, so "12.3" matches
                        // device 12. An index without a dot is compared whole.
                        int pos = idx.lastIndexOf('.');
                        if (pos > -1)
                            idx = idx.substring(0, pos);
                        if (idx.equals(deviceIndex)) {
                            for (Point point : instance.getPoints().getPoint()) {
                                // Only the first system/mode or ihub/mode point of each matching
                                // instance is updated. Its content is replaced by the event value.
                                if (point.getMediaType() != null &&
                                        (point.getMediaType().equals("system/mode")
                                                || point.getMediaType().equals("ihub/mode"))) {
                                    point.getContent().clear();
                                    point.getContent().add(event.getValue());
                                    point.setTs(event.getTs());
                                    break;
                                }
                            }
                        }
                    }

                    // update shift manager shift mode
                    for (Instance instance : state.instances.getInstance()) {
                        if (instance.getTags() == null || instance.getTags().trim().length() == 0)
                            continue;
                        List<String> tags = Arrays.asList(instance.getTags().split(","));
                        if (!tags.contains("shiftManager"))
                            continue;
                        for (Point point : instance.getPoints().getPoint()) {
                            if ("system/shiftMode".equals(point.getMediaType())) {

                                String uuid = event.getValue();
                                // The event value is taken as a mode id and mapped to its user
                                // ordinal. Ordinal 2 gives "shiftModes/shiftName2".
                                String shiftNo = Integer.toString(
                                        state.service.getSystemMode().getUserOrdinal(uuid));
                                String shiftName = "shiftModes/shiftName" + shiftNo;

                                point.getContent().clear();
                                point.getContent().add(shiftName);
                            }
                        }
                    }
                }
            }
        }
    }

    @Endpoint(access = "Everyone", key = "AppKey.rr")
    @Deprecated
    public ShiftSummary get(ClientResource$ClientState state, LocaleId localeId,
                            @Constraint(name = "partner") String partner,
                            @Constraint(name = "siteId") String siteId) throws IOException, ClassNotFoundException {
        clientResource.get(state, localeId, partner, siteId);

        // derive summary using shift manager

        ShiftSummary summary = new ShiftSummary();
        Localizer localizer = BundleCache.getBundle(state.getSession());

        Shift shift = state.getShift();
        summary.setShiftNotReady(!shift.isReady());

        // buttons
        String pendingUUID = shift.getPendingShiftModeId();
        String currentUUID = shift.getCurrentShiftModeId();
        // A pending mode takes the button label, but the checked mark stays on the current mode
        // until the change completes.
        String selectedUUID = pendingUUID != null ? pendingUUID : currentUUID;
        for (Shift$Mode mode : shift.getShiftModes(localizer)) {
            String uuid = mode.getId();
            String label = mode.getLabel();
            ShiftSummary$ShiftBtn shiftBtn = new ShiftSummary$ShiftBtn();
            shiftBtn.setId(uuid);
            shiftBtn.setLabel(label);

            if (uuid.equals(selectedUUID)) {
                summary.setShiftBtnLabel(mode.getLabel());
            }

            if (uuid.equals(currentUUID)) {
                shiftBtn.setChecked(true);
            }

            summary.getShiftBtn().add(shiftBtn);
        }

        // busy mode
        if (pendingUUID != null) {
            // Busy stays set for as long as a pending mode id exists.
            summary.setShiftBtnBusy(true);
        }

        return summary;
    }

    /**
     * A null shiftModeId makes this a no-op.
     */
    @Endpoint(access = "Everyone", key = "AppKey.rr")
    @Deprecated
    public void post(ClientResource$ClientState state, LocaleId localeId,
                     @Constraint(name = "partner") String partner,
                     @Constraint(name = "siteId") String siteId,
                     @RequestParam(defaultValue = "shiftModeId", nullable = true) String uuid) throws IOException, ClassNotFoundException {
        // a "0" siteId is replaced by the network id of the context
        if (siteId.equals("0")) {
            siteId = (String) localeId.getAttribute("networkid");
        }

        if (uuid != null) {
            synchronized (state) {

                // need to make sure that device list is up-to-date before POSTing
                clientResource.get(state, localeId, partner, siteId);
                if (state.instances == null)
                    throw new ApiException(503, "1.511-GATEWAY_NOT_AVAILABLE");

                // We first try the shiftArmingLinkage point
                for (Instance instance : state.instances.getInstance()) {
                    if (instance.getTags() == null || instance.getTags().trim().length() == 0)
                        continue;
                    List<String> tags = Arrays.asList(instance.getTags().split(","));
                    if (!tags.contains("shiftArmingLinkage"))
                        continue;
                    for (Point point : instance.getPoints().getPoint()) {
                        if ("shift/pendingShiftMode".equals(point.getMediaType())) {
                            RestResponse response;
                            if ((response = state.connection.POST(point.getHref(), new String[][]
                                    {{"value", uuid}})).getStatus() != 200) {
                                ClientResource.LOG.e("Error on shift/pendingShiftMode: {}, status: {}, errorMessage: {} ",
                                        uuid, response.getStatus(), response.getErrorMessage());
                                throw new ApiException(response.getStatus(), "5.5-SHIFT_MODE_PENDING_FAILURE");
                            } else {
                                return;
                            }
                        }
                    }
                }

                // OK, lets set the system mode directly
                for (Instance instance : state.instances.getInstance()) {
                    if (instance.getTags() == null || instance.getTags().trim().length() == 0)
                        continue;
                    List<String> tags = Arrays.asList(instance.getTags().split(","));
                    if (!tags.contains("shiftManager"))
                        continue;
                    for (Point point : instance.getPoints().getPoint()) {
                        if ("system/shiftMode".equals(point.getMediaType())) {
                            RestResponse response;
                            if ((response = state.connection.POST(point.getHref(), new String[][]
                                    {{"value", uuid}})).getStatus() != 200) {
                                ClientResource.LOG.e("Error on system/shiftMode: {}, status: {}, errorMessage: {} ", uuid, response.getStatus(), response.getErrorMessage());
                                throw new ApiException(response.getStatus(), "5.5-SHIFT_MODE_SET_FAILURE");
                            } else {
                                return;
                            }
                        }
                    }
                }

                // Neither point exists, so the mode cannot be set.
                throw new ApiException(409, "1.219-POINT_NOT_FOUND");
            }
        }
    }
}
