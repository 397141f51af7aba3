package com.elnotra.ui.rest.nga.resources;

import app.request.context.LocaleId;
import com.elnotra.i18n.BundleCache;
import com.elnotra.i18n.Localizer;
import com.elnotra.model.Device;
import com.elnotra.model.DeviceStatus2;
import com.elnotra.model.DeviceList;
import com.elnotra.model.Group;
import com.elnotra.model.Member;
import com.elnotra.model.ContactInfo;
import com.elnotra.web.annotations.Endpoint;
import com.elnotra.web.annotations.Constraint;
import com.elnotra.web.annotations.Endpoint2;
import com.elnotra.rest.ApiException;
import com.elnotra.rest.RequestWrapper;
import com.elnotra.rest.RestClient;
import com.elnotra.rest.RestResponse;
import com.elnotra.ui.rest.nga.data.ItemList;
import com.elnotra.ui.rest.nga.data.OldClient;
import com.elnotra.ui.rest.nga.data.OldClients;
import com.elnotra.ui.rest.nga.data.v501.Instance;
import com.elnotra.ui.rest.nga.data.v501.Point;
import com.elnotra.ui.rest.nga.util.Utilities;

import java.io.IOException;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * REST resource for the client device list of one site. It builds an OldClient grouped by device
 * type and caches it on the request state. Later calls reuse that client until a refresh is asked
 * for.
 */
@Endpoint2(value = "[partner]/client/[siteId]")
public class ClientResource {
    final static Logger LOG = LoggerFactory.getLogger(ClientResource.class);

    final static String DEFAULT_ID = "1001";

    /**
     * Runs the background instance and device loads. It must be set before get submits any work.
     */
    ExecutorService executor;

    /**
     * Case-sensitive substring test. A null or empty value, or an empty list of candidates, gives
     * false.
     */
    private boolean containsAny(String value, String... containsWhat) {
        if (Utilities.isEmpty(value))
            return false;
        for (String contains : containsWhat) {
            if (value.contains(contains))
                return true;
        }
        return false;
    }

    @Endpoint(role = "Everyone", appKey = "AppKey.rr")
    public OldClient get(final ClientState state, LocaleId localeId, @Constraint(value = "partner") String partner, @Constraint(value = "siteId") String siteId) throws IOException,
            ClassNotFoundException {
        // Endpoint entry point. It passes refresh=false, so a client already cached on the state
        // is returned without a rebuild.
        return get(state, localeId, partner, siteId, false);
    }

    public OldClient get(final ClientState state, LocaleId localeId, String partner, String siteId, boolean refresh) throws IOException,
            ClassNotFoundException {

        // Use our default siteId.
        if ("0".equals(siteId) || siteId == null) {
            // A siteId of "0" is handled the same as a missing one.
            siteId = (String) localeId.getAttribute("networkid");
        }

        // Use our default partner.
        if (partner == null) {
            partner = (String) localeId.getAttribute("partner");
        }

        // Setup the state of this request.
        state.setSite(partner, siteId);

        // Request caching refresh.
        if (state.oldClient == null || refresh) {
            // Double-checked locking on the state object. The outer test skips the lock once a
            // client is cached. The inner test runs again because another thread may have built
            // the client while this one waited. With refresh both tests pass and the client is
            // always rebuilt.
            synchronized (state) {
                if (state.oldClient == null || refresh) {
                    OldClient originalList = null;

                    // Trigger background retrieval of the instances.
                    if (state.instances == null && state.instancesFuture == null || refresh) {
                        // The task does not load anything. It only returns whatever
                        // state.instances holds when it runs. The condition parses as (instances
                        // and future both null) or refresh.
                        state.instancesFuture = executor.submit(new Callable<Object>() {
                            @Override
                            public Object call() {
                                return state.instances;
                            }
                        });
                    }

                    // Locales.
                    Localizer localizer = BundleCache.getBundle(state.session);
                    
                    // Two modes. Without a direct gateway connection, devices are fetched and
                    // turned into items synchronously below. In direct mode devices are only
                    // fetched in the background, so originalList stays null here and the result
                    // comes from the instances alone.
                    if (!state.service.directGatewayConnection) {
                        // Not a direct gateway connection.

                        // Extract gatewayConfig list.
                        if (state.gatewayConfig == null || refresh) {
                            // Only a 200 response replaces gatewayConfig. Any other status keeps
                            // the earlier value, even on refresh.
                            RestResponse devices = state.connection.GET(partner + "/site/" + siteId + "/devices");
                            if (devices.getStatus() == 200) {
                                state.gatewayConfig = RestClient.getObject(DeviceList.class, devices);

                                // Retrieve the current event table.
                                if (state.shiftDevices == null || refresh) {
                                    // The event table is read only after the device fetch
                                    // succeeds, at most 1000 entries. A non-200 response clears
                                    // shiftDevices, so energy values below are left unset.
                                    RestResponse events = state.connection.GET(partner + "/site/" + siteId + "/eventTables/current", new String[][] { { "limit", "1000" } });
                                    state.shiftDevices = events.getStatus() == 200 ? RestClient.getObject(Group.class, events) : null;
                                }

                                // Runs only when the device fetch returned 200.
                                state.update(false);
                            }
                        }

                        if (state.gatewayConfig != null) {

                            // Gateway items are added to the lists this call returns, found by
                            // type through getItemListByType.
                            originalList = state.buildClient();

                            // Build gatewayConfig client.
                            for (Device device : state.gatewayConfig.getDevices()) {

                                // Grab the "Security Panel" mac address.
                                if (device.getName().toLowerCase().trim().equals("security panel")) {
                                    // Every matching device overwrites pendingKey, so the last one
                                    // in the list wins.
                                    state.pendingKey = device.getMacAddress();
                                }

                                // Resolve device types into the types we use.

                                // OneLink hub
                                boolean detectedTouchscreen = device.getSerialNumber() != null && device.getSerialNumber().trim().toLowerCase().equals("csmap") && device.getDescription() != null && device.getDescription().toLowerCase().contains("controlhub");
                                // The checks below are independent rather than else-if. One device
                                // can land in several lists; a "DoorLock" device, for example,
                                // goes into both locks and doors.
                                if (detectedTouchscreen) {

                                    // Add a device
                                    ItemList.Item item = new ItemList.Item();
                                    // The index is lastSeen as text. The merge with instances and
                                    // the event-table match for energy items both key on it.
                                    item.setIndex(Long.toString(device.getLastSeen()));
                                    item.setDevId(device.getHardwareVersion());
                                    item.setType("onelink");
                                    item.setName(device.getName());
                                    item.setSort("0");
                                    item.setStatus(device.getStatus().getValue());
                                    ClientState.getItemListByType(originalList, "onelink").getItem().add(item);
                                }

                                // Security (not remote)
                                boolean detectedSecurity = device.getFirmwareVersion() != null && device.getFirmwareVersion().toLowerCase().trim().matches(".*(?<!(remote|connmgr))zone") && !device.getName().toLowerCase().trim().matches("(icontrol ihub|connmgr)");
                                if (detectedSecurity) {

                                    // Add a device
                                    ItemList.Item item = new ItemList.Item();
                                    item.setIndex(Long.toString(device.getLastSeen()));
                                    item.setDevId(device.getHardwareVersion());
                                    item.setType("security");
                                    item.setName(device.getName());
                                    item.setSort("100");
                                    item.setStatus(device.getStatus().getValue());
                                    ClientState.getItemListByType(originalList, "security").getItem().add(item);

                                }

                                // Camera
                                boolean detectedCamera = device.getSerialNumber() != null && device.getSerialNumber().trim().toLowerCase().matches("(ip|xmpp)") && (device.getDescription() == null || !device.getDescription().toLowerCase().trim().matches(".*(repeater|wn2000rpt|wn3000rph).*"));
                                if (detectedCamera) {

                                    // Add a device
                                    ItemList.Item item = new ItemList.Item();
                                    item.setIndex(Long.toString(device.getLastSeen()));
                                    item.setDevId(device.getHardwareVersion());
                                    item.setType("camera");
                                    item.setName(device.getName());
                                    item.setSort("35");
                                    item.setStatus(device.getStatus().getValue());
                                    item.setStatusTxt(CamerasResource.Formatter.formatStatus(localizer, item.getStatus()));
                                    item.setIcon(CamerasResource.Formatter.formatIcon(localizer, item.getStatus()));
                                    ClientState.getItemListByType(originalList, "cameras").getItem().add(item);
                                }

                                // Lights
                                boolean detectedLight = Arrays.asList(new String[] { "BinarySwitch" }).contains(device.getTimezone());
                                if (!detectedLight && device.getLocation() != null) {
                                    for (ContactInfo info : device.getLocation().getContacts()) {
                                        detectedLight = Arrays.asList(new String[] { "light-onoff", "light-dimmer" }).contains(info.getPhone());
                                        if (detectedLight) {
                                            break;
                                        }
                                    }
                                }
                                if (detectedLight) {

                                    // Add a device
                                    ItemList.Item item = new ItemList.Item();
                                    item.setIndex(Long.toString(device.getLastSeen()));
                                    item.setDevId(device.getHardwareVersion());
                                    item.setType("light");
                                    item.setName(device.getName());
                                    item.setSort("25");
                                    item.setStatus(device.getStatus().getValue());
                                    ClientState.getItemListByType(originalList, "lights").getItem().add(item);
                                }

                                // ThermoStats
                                boolean detectedThermostat = Arrays.asList(new String[] { "Thermostat" }).contains(device.getTimezone());
                                // Same two-source detection as for lights, keyed on "Thermostat"
                                // and "thermometer".
                                if (!detectedThermostat && device.getLocation() != null) {
                                    for (ContactInfo info : device.getLocation().getContacts()) {
                                        detectedThermostat = Arrays.asList(new String[] { "thermometer" }).contains(info.getPhone());
                                        if (detectedThermostat) {
                                            break;
                                        }
                                    }
                                }
                                if (detectedThermostat) {

                                    // Add a device
                                    ItemList.Item item = new ItemList.Item();
                                    item.setIndex(Long.toString(device.getLastSeen()));
                                    item.setDevId(device.getHardwareVersion());
                                    item.setType("thermostats");
                                    item.setName(device.getName());
                                    item.setSort("20");
                                    item.setStatus(device.getStatus().getValue());
                                    ClientState.getItemListByType(originalList, "thermostats").getItem().add(item);
                                }

                                // Locks
                                boolean detectedLock = Arrays.asList(new String[] { "DoorLock" }).contains(device.getTimezone());
                                // Same detection, keyed on "DoorLock" and "locks". A DoorLock
                                // device also matches the door check below.
                                if (!detectedLock && device.getLocation() != null) {
                                    for (ContactInfo info : device.getLocation().getContacts()) {
                                        detectedLock = Arrays.asList(new String[] { "locks" }).contains(info.getPhone());
                                        if (detectedLock) {
                                            break;
                                        }
                                    }
                                }
                                if (detectedLock) {

                                    // Add a device
                                    ItemList.Item item = new ItemList.Item();
                                    item.setIndex(Long.toString(device.getLastSeen()));
                                    item.setDevId(device.getHardwareVersion());
                                    item.setType("lock");
                                    item.setName(device.getName());
                                    item.setSort("30");
                                    item.setStatus(device.getStatus().getValue());
                                    ClientState.getItemListByType(originalList, "locks").getItem().add(item);

                                }

                                // TouchScreens
                                detectedTouchscreen = containsAny(device.getDescription(), "Touchscreen", "iScreen", "STS7000");
                                if (detectedTouchscreen) {

                                    // Add a device
                                    ItemList.Item item = new ItemList.Item();
                                    item.setIndex(Long.toString(device.getLastSeen()));
                                    // Touchscreens take their devId from the timezone field,
                                    // unlike the other gateway items.
                                    item.setDevId(device.getTimezone());
                                    item.setType("touchscreen");
                                    item.setName(device.getName());
                                    item.setSort("0");
                                    item.setStatus(device.getStatus().getValue());
                                    ClientState.getItemListByType(originalList, "touchscreens").getItem().add(item);

                                }

                                // Door systems
                                boolean detectedDoor = Arrays.asList(new String[] { "DoorLock", "BarrierOperator" }).contains(device.getTimezone());
                                if (!detectedDoor && device.getLocation() != null) {
                                    for (ContactInfo info : device.getLocation().getContacts()) {
                                        detectedDoor = Arrays.asList(new String[] { "doors" }).contains(info.getPhone());
                                        if (detectedDoor) {
                                            break;
                                        }
                                    }
                                }
                                if (detectedDoor) {

                                    // Add a device
                                    ItemList.Item item = new ItemList.Item();
                                    item.setIndex(Long.toString(device.getLastSeen()));
                                    item.setDevId(device.getHardwareVersion());
                                    item.setType("door");
                                    item.setName(device.getName());
                                    item.setSort("30");
                                    item.setStatus(device.getStatus().getValue());
                                    ClientState.getItemListByType(originalList, "doors").getItem().add(item);

                                }

                                // Sensors
                                boolean detectedSensor = device.getDescription() != null && device.getDescription().toLowerCase().trim().endsWith("zone");
                                if (detectedSensor) {

                                    // Add a device
                                    ItemList.Item item = new ItemList.Item();
                                    item.setIndex(Long.toString(device.getLastSeen()));
                                    item.setDevId(device.getHardwareVersion());
                                    item.setType("sensor");
                                    item.setName(device.getName());
                                    item.setSort("10");
                                    item.setStatus(device.getStatus().getValue());
                                    // hwType carries the raw description.
                                    item.setHwType(device.getDescription());
                                    ClientState.getItemListByType(originalList, "sensors").getItem().add(item);

                                }

                                // Energy
                                boolean detectedEnergy = Arrays.asList(new Object[] { }).contains(device.getTimezone());
                                if (!detectedEnergy && device.getLocation() != null) {
                                    for (ContactInfo info : device.getLocation().getContacts()) {
                                        detectedEnergy = Arrays.asList(new String[] { "energy-meter", "power-meter" }).contains(info.getPhone());
                                        if (detectedEnergy) {
                                            break;
                                        }
                                    }
                                }
                                if (detectedEnergy) {

                                    // Add a device
                                    ItemList.Item item = new ItemList.Item();
                                    item.setIndex(Long.toString(device.getLastSeen()));
                                    item.setDevId(device.getHardwareVersion());
                                    item.setType("energy");
                                    item.setName(device.getName());
                                    item.setSort("15");
                                    item.setStatus(device.getStatus().getValue());

                                    // A reading is looked up only for online devices once the
                                    // event table is loaded. The member must match by label equal
                                    // to the device name, or by comment equal to the item index.
                                    // The first member with notes "power-meter" and code "level"
                                    // supplies the value.
                                    if (device.getStatus() == DeviceStatus2.ONLINE && state.shiftDevices != null) {
                                        for (Member member : state.shiftDevices.getMembers()) {
                                            if (device.getName().equals(member.getLabel()) || item.getIndex().equals(member.getComment())) {
                                                if ("power-meter".equals(member.getNotes()) && "level".equals(member.getCode())) {
                                                    item.setValue(member.getName());
                                                    break;
                                                }
                                            }
                                        }
                                    }
                                    item.setStatusTxt(EnergyResource.Formatter.formatWatts(localizer, item.getStatus(), item.getValue()));

                                    // A null value is passed as "". The formatter may return one
                                    // or two strings. The long text joins both with a space.
                                    String[] statusLine = EnergyResource.Formatter.formatWatts2Line(localizer, item.getStatus(), item.getValue() == null ? "" : item.getValue().toString(), false);                                    
                                    String volts = statusLine[0];
                                    if (statusLine.length > 1) {
                                        volts = volts + " " + statusLine[1];
                                    }
                                    item.setLongTxt(volts);

                                    item.setIcon(EnergyResource.Formatter.formatIcon(localizer, item.getStatus(), item.getValue(), false));

                                    ClientState.getItemListByType(originalList, "energy").getItem().add(item);
                                }

                            }
                        }
                    } else {
                        // Direct

                        // Extract devices (if required)
                        if (state.gatewayConfig == null && state.devicesFuture == null || refresh) {
                            // Final copies are needed because partner and siteId are reassigned
                            // above and cannot be captured by the anonymous class.
                            final String devicesPartner = partner;
                            final String devicesSite = siteId;
                            state.devicesFuture = executor.submit(new Callable<DeviceList>() {
                                @Override
                                public DeviceList call() {
                                    // If gatewayConfig is already set when the task runs, no
                                    // request is made. A refresh then returns the existing config.
                                    if (state.gatewayConfig == null) {
                                        try {
                                            RestResponse response = state.connection.GET(devicesPartner + "/site/" + devicesSite + "/devices");
                                            if (response.getStatus() == 200) {
                                                state.gatewayConfig = RestClient.getObject(DeviceList.class, response);
                                            } else {
                                                state.gatewayConfig = null;
                                            }
                                        } catch (Exception e) {
                                            // Any failure is logged and leaves gatewayConfig null
                                            // instead of throwing from the background task.
                                            LOG.error("Unable to load devices", e);
                                            state.gatewayConfig = null;
                                        }
                                    }
                                    return state.gatewayConfig;
                                }
                            });
                        }

                    }

                    // Merge in the instances, if they are loaded.
                    if (state.instances != null) {
                        // Populate client, buffer our list.
                        OldClient instanceList = new OldClient();
                        // Timestamp of this build.
                        instanceList.setTs(System.currentTimeMillis());

                        // Build UI client list.
                        for (String[] valueName : new String[][] { { "security", "STR.SECURITY" }, { "cameras", "STR.CAMERAS" }, { "lights", "STR.LIGHTS" }, { "thermostats", "STR.THERMOSTATS" }, { "touchscreens", "STR.TOUCH_SCREENS" }, { "locks", "STR.LOCKS" }, { "doors", "STR.DOORS" }, { "energy", "STR.ENERGY" }, { "sensors", "STR.SENSOR" }, { "onelink", "STR.DEVICE.ONE_LINK" } }) {
                            ItemList list = new ItemList();
                            list.setType(valueName[0]);
                            list.setName(localizer.getString(valueName[1]));
                            list.setStatus(null);
                            instanceList.getList().add(list);
                        }

                        for (Instance instance : state.instances.getInstance()) {
                            if (instance.getTags() != null) {
                                String id;
                                // Drops the last dot-separated part: "12.3.1" becomes "12.3". An
                                // index with no dot is used whole.
                                if (instance.getIndex().indexOf('.') != -1) {
                                    id = instance.getIndex().substring(0, instance.getIndex().lastIndexOf('.'));
                                } else {
                                    id = instance.getIndex();
                                }

                                // Tags are lowercased and split on commas without trimming.
                                // "energyMeter, wholeHome" yields " wholehome", which does not
                                // match "wholehome".
                                List<String> tags = Arrays.asList(instance.getTags().toLowerCase().split(","));

                                // Energy meters are added in both connection modes. All other
                                // instance types are added only in direct mode.
                                if (tags.contains("energymeter")) {

                                    // Add a device
                                    ItemList.Item item = new ItemList.Item();
                                    item.setIndex(id);
                                    item.setDevId(instance.getId());
                                    item.setType("energyMeter");
                                    item.setName(instance.getName());
                                    item.setWholeHome(tags.contains("wholehome"));
                                    item.setWholeHomeMeterCandidate(tags.contains("wholehomemetercandidate"));
                                    // Gives "15.0" for a whole-home meter and "15.5" for other
                                    // meters.
                                    item.setSort("15" + (item.isWholeHome() ? ".0" : ".5"));
                                    item.setStatus(instance.getStatus() != null ? instance.getStatus().value() : null);

                                    // Parse the value.
                                    String value = null;
                                    // The first powerMeter/level point with a non-null value wins.
                                    for (Point point : instance.getPoints().getPoint()) {

                                        if ("powerMeter/level".equals(point.getMediaType())) {
                                            // The first content element is preferred when it is a
                                            // String. Otherwise the point's own value is used.
                                            value = point.getContent() != null && !point.getContent().isEmpty() && point.getContent().get(0) instanceof String ? point.getContent().get(0).toString() : point.getValue();
                                            if (value != null) {
                                                item.setValue(value);
                                                break;
                                            }
                                        }
                                    }

                                    // Update status.
                                    item.setStatusTxt(EnergyResource.Formatter.formatWatts(localizer, item.getStatus(), item.getValue()));

                                    // Update status.
                                    String[] statusLine = EnergyResource.Formatter.formatWatts2Line(localizer, item.getStatus(), item.getValue() == null ? "" : item.getValue().toString(), false);                                    
                                    
                                    // Defaults, so every energy item carries all four texts even
                                    // when only one is filled below.
                                    item.setTroubleTxt("");
                                    item.setDetailTxt("");

                                    item.setShortUnitTxt("");
                                    item.setLongUnitTxt("");

                                    // Parses as (two parts with an empty first) or one part. Then
                                    // the last part is trouble text: {"", X} sets trouble to X.
                                    // Otherwise the first part is the detail and units are fetched
                                    // separately.
                                    if (statusLine.length == 2 && statusLine[0].length() == 0 || statusLine.length == 1) {
                                        item.setTroubleTxt(statusLine[statusLine.length - 1]);
                                    } else {
                                        item.setDetailTxt(statusLine[0]);

                                        // Extract the units.
                                        String[] units = EnergyResource.Formatter.getWattsInfo(localizer, item.getStatus(), item.getValue());
                                        item.setShortUnitTxt(units[0]);
                                        item.setLongUnitTxt(units[1]);
                                    }
                                    
                                    item.setIcon(EnergyResource.Formatter.formatIcon(localizer, item.getStatus(), item.getValue(), item.isWholeHome()));

                                    ClientState.getItemListByType(instanceList, "energy").getItem().add(item);

                                } else {

                                    if (state.service.directGatewayConnection) {
                                        // Else-if chain, so each instance goes into one list by
                                        // the first tag that matches, in this order. A door lock
                                        // is the exception and is added to both locks and doors.
                                        if (tags.contains("camera")) {
                                            // Add a device
                                            ItemList.Item item = new ItemList.Item();
                                            item.setIndex(id);
                                            item.setDevId(instance.getId());
                                            item.setType("camera");
                                            item.setName(instance.getName());
                                            item.setSort("35");
                                            item.setStatus(instance.getStatus() != null ? instance.getStatus().value() : null);
                                            item.setStatusTxt(CamerasResource.Formatter.formatStatus(localizer, item.getStatus()));
                                            item.setIcon(CamerasResource.Formatter.formatIcon(localizer, item.getStatus()));

                                            ClientState.getItemListByType(instanceList, "cameras").getItem().add(item);

                                        } else if (tags.contains("lighting")) {
                                            // Add a device
                                            ItemList.Item item = new ItemList.Item();
                                            item.setIndex(id);
                                            item.setDevId(instance.getId());
                                            item.setType("light");
                                            item.setName(instance.getName());
                                            item.setSort("25");
                                            item.setStatus(instance.getStatus() != null ? instance.getStatus().value() : null);

                                            ClientState.getItemListByType(instanceList, "lights").getItem().add(item);

                                        } else if (tags.contains("thermostat")) {
                                            // Add a device
                                            ItemList.Item item = new ItemList.Item();
                                            item.setIndex(id);
                                            item.setDevId(instance.getId());
                                            item.setType("thermostats");
                                            item.setName(instance.getName());
                                            item.setSort("20");
                                            item.setStatus(instance.getStatus() != null ? instance.getStatus().value() : null);

                                            ClientState.getItemListByType(instanceList, "thermostats").getItem().add(item);

                                        } else if (tags.contains("doorlock")) {
                                            // Add a device
                                            ItemList.Item item = new ItemList.Item();
                                            item.setIndex(id);
                                            item.setDevId(instance.getId());
                                            item.setType("lock");
                                            item.setName(instance.getName());
                                            item.setSort("30");
                                            item.setStatus(instance.getStatus() != null ? instance.getStatus().value() : null);

                                            ClientState.getItemListByType(instanceList, "locks").getItem().add(item);

                                            // Add a device
                                            item = new ItemList.Item();
                                            item.setIndex(id);
                                            item.setDevId(instance.getId());
                                            item.setType("door");
                                            item.setName(instance.getName());
                                            item.setSort("30");
                                            item.setStatus(instance.getStatus() != null ? instance.getStatus().value() : null);

                                            ClientState.getItemListByType(instanceList, "doors").getItem().add(item);
                                        } else if (tags.contains("touchscreen")) {

                                            // Add a device
                                            ItemList.Item item = new ItemList.Item();
                                            item.setIndex(id);
                                            item.setDevId(instance.getId());
                                            item.setType("touchscreen");
                                            item.setName(instance.getName());
                                            item.setSort("30");
                                            item.setStatus(instance.getStatus() != null ? instance.getStatus().value() : null);

                                            ClientState.getItemListByType(instanceList, "touchscreens").getItem().add(item);

                                        } else if (tags.contains("barrieroperator")) {

                                            // Add a device
                                            ItemList.Item item = new ItemList.Item();
                                            item.setIndex(id);
                                            item.setDevId(instance.getId());
                                            item.setType("door");
                                            item.setName(instance.getName());
                                            item.setSort("30");
                                            item.setStatus(instance.getStatus() != null ? instance.getStatus().value() : null);

                                            ClientState.getItemListByType(instanceList, "doors").getItem().add(item);

                                        } else if(tags.contains("sensor") && tags.contains("security")) {
                                            // Add a device
                                            ItemList.Item item = new ItemList.Item();
                                            // Sensors are indexed by zone number rather than the
                                            // stripped id. Merging with gateway sensors therefore
                                            // matches on the zone number.
                                            item.setIndex(Utilities.getZoneNumber(instance));
                                            item.setDevId(instance.getId());

                                            item.setType("sensor");
                                            item.setName(instance.getName());
                                            item.setSort("10");
                                            item.setStatus(instance.getStatus() != null ? instance.getStatus().value() : null);
                                            item.setHwType(instance.getHwtype());

                                            ClientState.getItemListByType(instanceList, "sensors").getItem().add(item);

                                        } else if (tags.contains("securitypanel")) {

                                            // Security panel
                                            ItemList.Item item = new ItemList.Item();
                                            // The security panel keeps its full index, dot suffix
                                            // included.
                                            item.setIndex(instance.getIndex());
                                            item.setDevId(instance.getId());
                                            item.setType("securitypanel");
                                            item.setName(instance.getName());
                                            item.setSort("10");
                                            item.setStatus(instance.getStatus() != null ? instance.getStatus().value() : null);

                                            ClientState.getItemListByType(instanceList, "security").getItem().add(item);

                                        }
                                    }
                                }
                            }
                        }

                        // Items from the instances replace gateway items of
                        // the same type and index.

                        // Merge data, fix data.
                        if (originalList != null) {
                            // Only lists whose types appear in both builds are merged. A list with
                            // no counterpart is kept as is.
                            for (ItemList top : originalList.getList()) {
                                for (ItemList bottom : instanceList.getList()) {

                                    // Overwrite matching type which may
                                    // duplicate index.
                                    if (bottom.getType().equals(top.getType())) {
                                        // Remove any items which may be
                                        // duplicate (old), append all items
                                        // (new).
                                        List<ItemList.Item> results = top.getItem();
                                        // results is the same list as top.getItem(). Each new item
                                        // removes the first existing item with an equal index,
                                        // then is appended. Because the list is snapshotted again
                                        // for each new item, a later new item with the same index
                                        // replaces an earlier new one.
                                        for (ItemList.Item newItem : bottom.getItem()) {
                                            // Iterates over an array copy so results can be
                                            // changed during the scan without a
                                            // ConcurrentModificationException.
                                            for (ItemList.Item legacyItem : top.getItem().toArray(new ItemList.Item[top.getItem().size()])) {
                                                if (newItem.getIndex().equals(legacyItem.getIndex())) {
                                                    results.remove(legacyItem);
                                                    break;
                                                }
                                            }
                                            results.add(newItem);
                                        }
                                        bottom.setStatus(null);
                                        for (ItemList.Item sum : results) {
                                            if (sum.getValue() == null) {
                                                bottom.setStatus(localizer.getString("STR.DEVICE.HEALTH.UNKNOWN"));
                                                break;
                                            }
                                        }
                                        // At most one instance list is merged into each top list.
                                        break;
                                    }
                                }
                            }
                        } else {
                            // No gateway build, either in direct mode or after a failed device
                            // fetch, so the instance build becomes the result.
                            originalList = instanceList;
                        }
                    }

                    // Sort each list.
                    if (originalList != null) {
                        for (ItemList list : originalList.getList()) {
                            // Items are ordered by name, ignoring case. The sort field is not used
                            // here. Every item needs a non-null name.
                            Collections.sort(list.getItem(), new Comparator<ItemList.Item>() {                                
                                @Override
                                public int compare(ItemList.Item arg0, ItemList.Item arg1) {
                                    return arg0.getName().toUpperCase().compareTo(arg1.getName().toUpperCase());
                                }
                            });
                        }
                    }

                    // Notify the state of the new lists.
                    if (originalList != null) {
                        // Called only when a client was built.
                        state.itemListUpdated(originalList.getList());
                    }

                    // Update result/cache.
                    state.oldClient = originalList;
                }
            }

            // Checked outside the lock. A null client, including one left by a refresh that built
            // nothing, is reported as 503.
            if (state.oldClient == null) {
                throw new ApiException(503, "1.556-REST_SERVER_GATEWAY_FAILURE");
            }
        }

        // Returns the client cached on the state, which another refresh may later replace.
        return state.oldClient;
    }

    @Endpoint(role = "Everyone", appKey = "AppKey.dev")
    public OldClients get(RequestWrapper request, LocaleId localeId, @Constraint(value = "partner") String partner) {

        // Build result.
        OldClients list = new OldClients();

        // Add the single client reference.
        OldClient client = new OldClient();
        // The site is always taken from the locale's networkid attribute. No site parameter is
        // read here.
        client.setHref(getRef(request, partner, (String) localeId.getAttribute("networkid")));
        list.getClient().add(client);

        return list;
    }

    public String getRef(RequestWrapper request, String partner, String net) {
        // When net is null the reference ends at "/client/".
        return PartnerResource.getRef(request, partner) + "/client/" + (net != null ? "/" + net : "");
    }
}
