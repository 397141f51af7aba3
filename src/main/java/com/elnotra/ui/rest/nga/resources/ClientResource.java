/*
 * Serves a per-site client resource and its nested endpoints over one per-session ClientState. The
 * main get builds a cached OldClient of ten typed device lists. In gateway mode these come from
 * the site's device list and current event table; items built from instances loaded in the
 * background are then laid over them, each replacing a gateway item of the same type and index.
 * Nested resources lock the state, call that get, then read a list, instance or point, or post a
 * change and clear the cache. AbstractSummaryResource turns event history and time series into
 * graph points, caching fetches in state maps. ClientState applies site events to cached data and
 * drops the cached client when that data changes.
 */
package com.elnotra.ui.rest.nga.resources;

import javax.servlet.http.HttpSession;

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
import com.elnotra.ui.rest.nga.data.GraphData;
import com.elnotra.ui.rest.nga.data.GraphData$Data;
import com.elnotra.ui.rest.nga.data.TimeSeries;
import com.elnotra.ui.rest.nga.resources.decorators.EventTypeDecorator;
import java.util.Calendar;
import java.util.Map;
import java.util.TimeZone;
import java.util.TreeMap;
import com.elnotra.ui.rest.nga.AbstractUIRestService;
import com.elnotra.ui.rest.nga.data.ShiftSummary;
import com.elnotra.ui.rest.nga.shift.Shift;
import com.elnotra.web.annotations.RequestParam;
import com.elnotra.model.Tag;
import com.elnotra.model.TagGroup;
import com.elnotra.ui.rest.nga.data.CamerasSummary;
import com.elnotra.ui.rest.nga.data.CamerasSummary$Channel;
import com.elnotra.ui.rest.nga.data.v501.Item;
import com.elnotra.ui.rest.nga.data.v501.MetaData;
import java.util.Iterator;
import java.util.concurrent.ExecutionException;
import com.elnotra.model.Measurement2;
import com.elnotra.ui.rest.nga.data.EnergySummary;
import com.elnotra.ui.rest.nga.data.GraphData$ScalingInfo;
import com.elnotra.ui.rest.nga.data.ItemList$Item;
import com.elnotra.ui.rest.nga.data.v501.Function;
import java.util.LinkedList;
import com.elnotra.ui.rest.nga.data.ThermostatsSummary;
import com.elnotra.ui.rest.nga.resources.decorators.DeviceStateEventTypeDecorator;
import com.elnotra.ui.rest.nga.resources.decorators.ThermostatEventTypeDecorator;
import java.util.HashMap;
import com.elnotra.model.ProfileList;
import com.elnotra.model.Session;
import com.elnotra.ui.rest.nga.data.v501.Instances;
import com.elnotra.ui.rest.nga.gateway.Gateway;
import com.elnotra.ui.rest.nga.util.WarningChecker;
import java.util.concurrent.Future;

@Endpoint2(name = "[partner]/client/[siteId]")
public class ClientResource {
    /**
     * Shared by every nested class here for error and warning output, so their messages all appear
     * under this class's logger name.
     */
    final static Logger LOG = LoggerFactory.getLogger(ClientResource.class);

    final static String DEFAULT_ID = "1001";

    /**
     * Pool that get submits the background instance and device loads to. It must be set before any
     * get call that finds those loads not yet started, because get calls submit on it without a
     * null check.
     */
    ExecutorService executor;

    /**
     * Case-sensitive substring test: returns true as soon as one needle occurs in value. A value
     * that Utilities.isEmpty rejects, and a call with no needles, both give false. Example: "Wall
     * Touchscreen 7" with needles "Touchscreen" and "iScreen" returns true on the first needle;
     * "wall touchscreen" returns false because the case differs.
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

    /**
     * Endpoint form of get: passes refresh as false, so a client already cached on the state is
     * returned without any REST traffic, and a build happens only when the cache is empty.
     */
    @Endpoint(role = "Everyone", appKey = "AppKey.rr")
    public OldClient get(final ClientState state, HttpSession localeId, @Constraint(name = "partner") String partner, @Constraint(name = "siteId") String siteId) throws IOException,
            ClassNotFoundException {
        return get(state, localeId, partner, siteId, false);
    }

    /**
     * Returns the state's cached OldClient, building it under the state's lock when it is missing
     * or refresh is true. A build either fetches the device list and event table over REST
     * (gateway mode) or starts a background device load (direct mode), then merges in instance
     * items if instances are already loaded, sorts every list and stores the result on the state.
     * When the build produces nothing, a 503 ApiException is thrown and the cache stays empty, so
     * the next call tries again.
     */
    public OldClient get(final ClientState state, HttpSession localeId, String partner, String siteId, boolean refresh) throws IOException,
            ClassNotFoundException {

        // Use our default siteId.
        if ("0".equals(siteId) || siteId == null) {
            // Both "0" and null mean the site from the session's "networkid" attribute, which is
            // taken as-is, even if the attribute is absent.
            siteId = (String) localeId.getAttribute("networkid");
        }

        // Use our default partner.
        if (partner == null) {
            // A null partner falls back to the session's "partner" attribute; a non-null partner
            // from the path always wins.
            partner = (String) localeId.getAttribute("partner");
        }

        // Setup the state of this request.
        state.setSite(partner, siteId);

        // Request caching refresh.
        OldClient cached = state.oldClient;
        // Fast check without the lock reads the cached field once. The repeat test inside the lock
        // lets a thread that waited while another thread built the client reuse that result
        // instead of building again, unless it asked for a refresh.
        if (cached == null || refresh) {
            // Locking on the state serializes builds and the state mutations they make. The nested
            // resources also lock on the state before calling get; Java monitors are reentrant, so
            // that nesting does not block the same thread.
            synchronized (state) {
                if (state.oldClient == null || refresh) {
                    // Stays null in direct mode and when the device list was never fetched
                    // successfully; it then becomes the instance list below, or the build ends
                    // with nothing cached.
                    OldClient originalList = null;

                    // Trigger background retrieval of the instances.
                    if (state.instances == null && state.instancesFuture == null || refresh) {
                        // By Java precedence this starts the load when neither loaded instances
                        // nor a pending Future exists, or whenever refresh is true. The Future is
                        // kept on the state so that the cameras endpoint can wait on it and later
                        // calls do not start a second load.
                        state.instancesFuture = executor.submit(new ClientResource$1(this, state, partner, siteId));
                    }

                    // Locales.
                    Localizer localizer = BundleCache.getBundle(state.session);
                    
                    // The service flag picks the source of gateway items: not direct means REST
                    // calls made here, direct means a background device load and items only from
                    // instances.
                    if (!state.service.directGatewayConnection) {
                        // Not a direct gateway connection.

                        // Extract gatewayConfig list.
                        if (state.gatewayConfig == null || refresh) {
                            // Only a 200 reply replaces gatewayConfig; any other status leaves the
                            // previous value, which on a first load is null, so no gateway list
                            // gets built.
                            RestResponse devices = state.connection.GET(partner + "/site/" + siteId + "/devices");
                            if (devices.getStatus() == 200) {
                                state.gatewayConfig = RestClient.getObject(DeviceList.class, devices);

                                // Retrieve the current event table.
                                if (state.shiftDevices == null || refresh) {
                                    // The event table is fetched with a limit of 1000 members and
                                    // only after a good device list. A non-200 reply sets
                                    // shiftDevices to null, which later disables the energy value
                                    // lookup and the rate-plan lookup.
                                    RestResponse events = state.connection.GET(partner + "/site/" + siteId + "/eventTables/current", new String[][] { { "limit", "1000" } });
                                    state.shiftDevices = events.getStatus() == 200 ? RestClient.getObject(Group.class, events) : null;
                                }

                                // Rebuilds the state's Gateway and Shift from the freshly fetched
                                // device list and event table together with whatever instances are
                                // loaded now.
                                state.update(false);
                            }
                        }

                        // Runs with any device list on the state, including one cached from an
                        // earlier call when this call skipped the fetch.
                        if (state.gatewayConfig != null) {

                            // buildClient supplies all ten typed lists with the unknown-health
                            // status, so every getItemListByType lookup below finds its list. The
                            // type names used here all appear in its templates.
                            originalList = state.buildClient();

                            // Build gatewayConfig client.
                            for (Device device : state.gatewayConfig.getDevices()) {

                                // Grab the "Security Panel" mac address.
                                if (device.getName().toLowerCase().trim().equals("security panel")) {
                                    // Records the MAC address of a device named "security panel",
                                    // compared after lowercasing and trimming. When several
                                    // devices have that name, the last one in the list wins.
                                    state.pendingKey = device.getMacAddress();
                                }

                                // Resolve device types into the types we use.

                                // OneLink hub
                                boolean detectedTouchscreen = device.getSerialNumber() != null && device.getSerialNumber().trim().toLowerCase().equals("csmap") && device.getDescription() != null && device.getDescription().toLowerCase().contains("controlhub");
                                // Each category test below is independent, so one device can land
                                // in several lists. The touchscreen flag set here is reassigned
                                // later for a second touchscreen test.
                                if (detectedTouchscreen) {

                                    // Add a device
                                    ItemList$Item item = new ItemList$Item();
                                    // A gateway item's index is its device's lastSeen value as a
                                    // decimal string. Instance items are matched to gateway items
                                    // by this index in the merge below, and energy members are
                                    // matched to it by comment.
                                    item.setIndex(Long.toString(device.getLastSeen()));
                                    item.setDevId(device.getHardwareVersion());
                                    item.setType("onelink");
                                    item.setName(device.getName());
                                    item.setSort("0");
                                    item.setStatus(device.getStatus().getValue());
                                    // Hub devices are those whose serial number is exactly the
                                    // given token and whose description contains the hub keyword,
                                    // both compared in lower case.
                                    ClientState.getItemListByType(originalList, "onelink").getItem().add(item);
                                }

                                // Security (not remote)
                                boolean detectedSecurity = device.getFirmwareVersion() != null && device.getFirmwareVersion().toLowerCase().trim().matches(".*(?<!(remote|connmgr))zone") && !device.getName().toLowerCase().trim().matches("(icontrol ihub|connmgr)");
                                // Firmware versions ending in "zone", not directly preceded by
                                // "remote" or "connmgr", qualify, because of the negative
                                // lookbehind. Example: "panelzone" qualifies, "remotezone" does
                                // not. Devices whose whole trimmed, lowercased name matches the
                                // second pattern are excluded.
                                if (detectedSecurity) {

                                    // Add a device
                                    ItemList$Item item = new ItemList$Item();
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
                                // A camera has a serial number of exactly "ip" or "xmpp" after
                                // trimming and lowercasing, and no description matching the
                                // repeater exclusion pattern; a null description counts as no
                                // match, so the device still qualifies.
                                if (detectedCamera) {

                                    // Add a device
                                    ItemList$Item item = new ItemList$Item();
                                    item.setIndex(Long.toString(device.getLastSeen()));
                                    item.setDevId(device.getHardwareVersion());
                                    item.setType("camera");
                                    item.setName(device.getName());
                                    item.setSort("35");
                                    item.setStatus(device.getStatus().getValue());
                                    // Text and icon both come from CamerasResource.Formatter,
                                    // which falls back to the unknown-health values when the
                                    // status matches none of its states.
                                    item.setStatusTxt(CamerasResource.Formatter.formatStatus(localizer, item.getStatus()));
                                    item.setIcon(CamerasResource.Formatter.formatIcon(localizer, item.getStatus()));
                                    ClientState.getItemListByType(originalList, "cameras").getItem().add(item);
                                }

                                // Lights
                                boolean detectedLight = Arrays.asList(new String[] { "BinarySwitch" }).contains(device.getTimezone());
                                // Lights are recognized by the timezone field equal to
                                // "BinarySwitch", or else by any location contact whose phone
                                // field is "light-onoff" or "light-dimmer". The loop breaks on the
                                // first match so the flag stays true.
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
                                    ItemList$Item item = new ItemList$Item();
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
                                // Thermostats use the same two-step test: timezone equal to
                                // "Thermostat", otherwise any contact phone equal to
                                // "thermometer".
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
                                    ItemList$Item item = new ItemList$Item();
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
                                // Locks match timezone "DoorLock" or a contact phone of "locks".
                                // Because the door test below also accepts "DoorLock", such a
                                // device gets both a lock item and a door item.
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
                                    ItemList$Item item = new ItemList$Item();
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
                                // The second touchscreen test is a case-sensitive substring check
                                // on the description, done by containsAny; a null or empty
                                // description fails it.
                                if (detectedTouchscreen) {

                                    // Add a device
                                    ItemList$Item item = new ItemList$Item();
                                    item.setIndex(Long.toString(device.getLastSeen()));
                                    // Unlike every other gateway category, touchscreens take their
                                    // devId from the timezone field rather than the hardware
                                    // version.
                                    item.setDevId(device.getTimezone());
                                    item.setType("touchscreen");
                                    item.setName(device.getName());
                                    item.setSort("0");
                                    item.setStatus(device.getStatus().getValue());
                                    ClientState.getItemListByType(originalList, "touchscreens").getItem().add(item);

                                }

                                // Door systems
                                boolean detectedDoor = Arrays.asList(new String[] { "DoorLock", "BarrierOperator" }).contains(device.getTimezone());
                                // Door systems match timezone "DoorLock" or "BarrierOperator", or
                                // a contact phone of "doors".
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
                                    ItemList$Item item = new ItemList$Item();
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
                                // A description ending in "zone", after lowercasing and trimming,
                                // marks a sensor. This test is separate from the firmware-based
                                // security test, so a device can appear both as security and as
                                // sensor.
                                if (detectedSensor) {

                                    // Add a device
                                    ItemList$Item item = new ItemList$Item();
                                    item.setIndex(Long.toString(device.getLastSeen()));
                                    item.setDevId(device.getHardwareVersion());
                                    item.setType("sensor");
                                    item.setName(device.getName());
                                    item.setSort("10");
                                    item.setStatus(device.getStatus().getValue());
                                    // The raw description is kept as the hardware type, so a
                                    // client can tell sensor kinds apart.
                                    item.setHwType(device.getDescription());
                                    ClientState.getItemListByType(originalList, "sensors").getItem().add(item);

                                }

                                // Energy
                                boolean detectedEnergy = Arrays.asList(new Object[] { }).contains(device.getTimezone());
                                // The timezone list for energy is empty, so energy meters are
                                // found only through a contact phone of "energy-meter" or
                                // "power-meter".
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
                                    ItemList$Item item = new ItemList$Item();
                                    item.setIndex(Long.toString(device.getLastSeen()));
                                    item.setDevId(device.getHardwareVersion());
                                    item.setType("energy");
                                    item.setName(device.getName());
                                    item.setSort("15");
                                    item.setStatus(device.getStatus().getValue());

                                    // A reading is looked up only for online devices while an
                                    // event table is loaded. The first member whose label equals
                                    // the device name, or whose comment equals the item index, and
                                    // which has notes "power-meter" and code "level", supplies the
                                    // value from its name; matching members with other notes or
                                    // codes are passed over.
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
                                    // formatWatts joins the number and unit symbol without a
                                    // separator, giving the compact status text.
                                    item.setStatusTxt(EnergyResource.Formatter.formatWatts(localizer, item.getStatus(), item.getValue()));

                                    // formatWatts2Line yields one element for unknown or offline
                                    // and two (number, long unit) for installing or online. A
                                    // missing value is passed as an empty string so the formatter
                                    // skips parsing.
                                    String[] statusLine = EnergyResource.Formatter.formatWatts2Line(localizer, item.getStatus(), item.getValue() == null ? "" : item.getValue().toString(), false);                                    
                                    String volts = statusLine[0];
                                    // Example: an online meter reading "1234" gives the formatted
                                    // 1.2 and the kilowatts text, joined here with one space; an
                                    // offline meter gives its single status line unchanged.
                                    if (statusLine.length > 1) {
                                        volts = volts + " " + statusLine[1];
                                    }
                                    item.setLongTxt(volts);

                                    // Gateway-mode energy items always use the non-whole-home icon
                                    // variants, because the whole-home flag is passed as false.
                                    item.setIcon(EnergyResource.Formatter.formatIcon(localizer, item.getStatus(), item.getValue(), false));

                                    ClientState.getItemListByType(originalList, "energy").getItem().add(item);
                                }

                            }
                        }
                    } else {
                        // Direct

                        // Extract devices (if required)
                        if (state.gatewayConfig == null && state.devicesFuture == null || refresh) {
                            // Same precedence as the instance load: start when neither devices nor
                            // a pending Future exist, or on refresh. No items are added here, so
                            // in direct mode every list entry comes from instances.
                            state.devicesFuture = executor.submit(new ClientResource$2(this, state, partner, siteId));
                        }

                    }

                    // Merge in the instances, if they are loaded.
                    if (state.instances != null) {
                        // Populate client, buffer our list.
                        OldClient instanceList = new OldClient();
                        // A separate list is built from the instances so the merge below can match
                        // it type by type against the gateway list.
                        instanceList.setTs(System.currentTimeMillis());

                        // Build UI client list.
                        for (String[] valueName : new String[][] { { "security", "STR.SECURITY" }, { "cameras", "STR.CAMERAS" }, { "lights", "STR.LIGHTS" }, { "thermostats", "STR.THERMOSTATS" }, { "touchscreens", "STR.TOUCH_SCREENS" }, { "locks", "STR.LOCKS" }, { "doors", "STR.DOORS" }, { "energy", "STR.ENERGY" }, { "sensors", "STR.SENSOR" }, { "onelink", "STR.DEVICE.ONE_LINK" } }) {
                            // These lists start with a null status, whereas buildClient's start
                            // with the unknown-health text.
                            ItemList list = new ItemList();
                            list.setType(valueName[0]);
                            list.setName(localizer.getString(valueName[1]));
                            list.setStatus(null);
                            instanceList.getList().add(list);
                        }

                        // Instances without tags are skipped entirely. For the rest the trailing
                        // dot segment of the index is dropped: "12.3" becomes "12", "12.3.4"
                        // becomes "12.3", and "12" stays "12".
                        for (Instance instance : state.instances.getInstance()) {
                            if (instance.getTags() != null) {
                                String id;
                                if (instance.getIndex().indexOf('.') != -1) {
                                    id = instance.getIndex().substring(0, instance.getIndex().lastIndexOf('.'));
                                } else {
                                    id = instance.getIndex();
                                }

                                // Tags are lowercased and split on commas without trimming, so a
                                // tag written after ", " keeps its leading space and will not
                                // match.
                                List<String> tags = Arrays.asList(instance.getTags().toLowerCase().split(","));

                                // Energy meters are taken from instances in both modes; every
                                // other category below is taken from instances only in direct
                                // mode.
                                if (tags.contains("energymeter")) {

                                    // Add a device
                                    ItemList$Item item = new ItemList$Item();
                                    item.setIndex(id);
                                    item.setDevId(instance.getId());
                                    item.setType("energyMeter");
                                    item.setName(instance.getName());
                                    item.setWholeHome(tags.contains("wholehome"));
                                    item.setWholeHomeMeterCandidate(tags.contains("wholehomemetercandidate"));
                                    // The sort key gets ".0" for a whole-home meter and ".5"
                                    // otherwise, giving whole-home meters their own key within the
                                    // energy group.
                                    item.setSort("15" + (item.isWholeHome() ? ".0" : ".5"));
                                    // Status is the string value of the instance's status enum, or
                                    // null when the instance has none, which the formatters treat
                                    // as unknown.
                                    item.setStatus(instance.getStatus() != null ? instance.getStatus().value() : null);

                                    // Parse the value.
                                    String value = null;
                                    // The first "powerMeter/level" point that yields a value wins.
                                    // Its first content element is used if it is a String,
                                    // otherwise the point's own value; a point giving null does
                                    // not stop the search.
                                    for (Point point : instance.getPoints().getPoint()) {

                                        if ("powerMeter/level".equals(point.getMediaType())) {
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
                                    
                                    // All four text fields are reset first, so each branch below
                                    // leaves them consistent, with empty strings for what it does
                                    // not set.
                                    item.setTroubleTxt("");
                                    item.setDetailTxt("");

                                    item.setShortUnitTxt("");
                                    item.setLongUnitTxt("");

                                    // By precedence this reads (two parts with an empty first
                                    // part) or (one part). Installing, or online without a
                                    // parseable reading, and unknown or offline all end up as
                                    // trouble text. Example: online "250" gives two filled parts,
                                    // so the number becomes detail text and getWattsInfo supplies
                                    // the watt units.
                                    if (statusLine.length == 2 && statusLine[0].length() == 0 || statusLine.length == 1) {
                                        item.setTroubleTxt(statusLine[statusLine.length - 1]);
                                    } else {
                                        item.setDetailTxt(statusLine[0]);

                                        // Extract the units.
                                        String[] units = EnergyResource.Formatter.getWattsInfo(localizer, item.getStatus(), item.getValue());
                                        item.setShortUnitTxt(units[0]);
                                        item.setLongUnitTxt(units[1]);
                                    }
                                    
                                    // Unlike the gateway path, the icon here reflects whether the
                                    // meter is tagged whole-home.
                                    item.setIcon(EnergyResource.Formatter.formatIcon(localizer, item.getStatus(), item.getValue(), item.isWholeHome()));

                                    ClientState.getItemListByType(instanceList, "energy").getItem().add(item);

                                } else {

                                    // Only the first matching tag in this chain applies, so an
                                    // instance tagged both camera and lighting appears only in the
                                    // camera list.
                                    if (state.service.directGatewayConnection) {
                                        if (tags.contains("camera")) {
                                            // Add a device
                                            ItemList$Item item = new ItemList$Item();
                                            item.setIndex(id);
                                            item.setDevId(instance.getId());
                                            item.setType("camera");
                                            item.setName(instance.getName());
                                            item.setSort("35");
                                            item.setStatus(instance.getStatus() != null ? instance.getStatus().value() : null);
                                            item.setStatusTxt(CamerasResource.Formatter.formatStatus(localizer, item.getStatus()));
                                            item.setIcon(CamerasResource.Formatter.formatIcon(localizer, item.getStatus()));

                                            // Camera items share the gateway camera sort key "35"
                                            // and the same status formatting, so merged lists stay
                                            // consistent.
                                            ClientState.getItemListByType(instanceList, "cameras").getItem().add(item);

                                        } else if (tags.contains("lighting")) {
                                            // Add a device
                                            ItemList$Item item = new ItemList$Item();
                                            item.setIndex(id);
                                            item.setDevId(instance.getId());
                                            item.setType("light");
                                            item.setName(instance.getName());
                                            item.setSort("25");
                                            item.setStatus(instance.getStatus() != null ? instance.getStatus().value() : null);

                                            ClientState.getItemListByType(instanceList, "lights").getItem().add(item);

                                        } else if (tags.contains("thermostat")) {
                                            // Add a device
                                            ItemList$Item item = new ItemList$Item();
                                            item.setIndex(id);
                                            item.setDevId(instance.getId());
                                            item.setType("thermostats");
                                            item.setName(instance.getName());
                                            item.setSort("20");
                                            item.setStatus(instance.getStatus() != null ? instance.getStatus().value() : null);

                                            ClientState.getItemListByType(instanceList, "thermostats").getItem().add(item);

                                        } else if (tags.contains("doorlock")) {
                                            // Add a device
                                            ItemList$Item item = new ItemList$Item();
                                            item.setIndex(id);
                                            item.setDevId(instance.getId());
                                            item.setType("lock");
                                            item.setName(instance.getName());
                                            item.setSort("30");
                                            item.setStatus(instance.getStatus() != null ? instance.getStatus().value() : null);

                                            ClientState.getItemListByType(instanceList, "locks").getItem().add(item);

                                            // Add a device
                                            item = new ItemList$Item();
                                            item.setIndex(id);
                                            item.setDevId(instance.getId());
                                            item.setType("door");
                                            item.setName(instance.getName());
                                            item.setSort("30");
                                            item.setStatus(instance.getStatus() != null ? instance.getStatus().value() : null);

                                            ClientState.getItemListByType(instanceList, "doors").getItem().add(item);
                                        } else if (tags.contains("touchscreen")) {

                                            // Add a device
                                            ItemList$Item item = new ItemList$Item();
                                            item.setIndex(id);
                                            item.setDevId(instance.getId());
                                            item.setType("touchscreen");
                                            item.setName(instance.getName());
                                            item.setSort("30");
                                            item.setStatus(instance.getStatus() != null ? instance.getStatus().value() : null);

                                            // Touchscreens from instances get the sort key "30",
                                            // while gateway touchscreens use "0".
                                            ClientState.getItemListByType(instanceList, "touchscreens").getItem().add(item);

                                        } else if (tags.contains("barrieroperator")) {

                                            // Add a device
                                            ItemList$Item item = new ItemList$Item();
                                            item.setIndex(id);
                                            item.setDevId(instance.getId());
                                            item.setType("door");
                                            item.setName(instance.getName());
                                            item.setSort("30");
                                            item.setStatus(instance.getStatus() != null ? instance.getStatus().value() : null);

                                            ClientState.getItemListByType(instanceList, "doors").getItem().add(item);

                                        } else if(tags.contains("sensor") && tags.contains("security")) {
                                            // Add a device
                                            ItemList$Item item = new ItemList$Item();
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
                                            ItemList$Item item = new ItemList$Item();
                                            // The security panel keeps its full index, dot
                                            // segments included, unlike the other instance items.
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
                            // Each gateway list is paired with the instance list of the same type.
                            // For every instance item, the first gateway item with an equal index
                            // is removed and the instance item appended. Example: gateway security
                            // [A idx 5, B idx 7] merged with [C idx 7] becomes [A, C]. The inner
                            // break stops the search once the matching type is handled.
                            for (ItemList top : originalList.getList()) {
                                for (ItemList bottom : instanceList.getList()) {

                                    // Overwrite matching type which may
                                    // duplicate index.
                                    if (bottom.getType().equals(top.getType())) {
                                        // Remove any items which may be
                                        // duplicate (old), append all items
                                        // (new).
                                        List<ItemList$Item> results = top.getItem();
                                        for (ItemList$Item newItem : bottom.getItem()) {
                                            // A snapshot array is iterated because results is the
                                            // very list returned by top.getItem(), and removing
                                            // from a list while iterating it directly would throw.
                                            for (ItemList$Item legacyItem : top.getItem().toArray(new ItemList$Item[top.getItem().size()])) {
                                                if (newItem.getIndex().equals(legacyItem.getIndex())) {
                                                    results.remove(legacyItem);
                                                    break;
                                                }
                                            }
                                            results.add(newItem);
                                        }
                                        // The instance list's status is cleared and then set to
                                        // the unknown-health text if any item in the merged list
                                        // has no value.
                                        bottom.setStatus(null);
                                        for (ItemList$Item sum : results) {
                                            if (sum.getValue() == null) {
                                                bottom.setStatus(localizer.getString("STR.DEVICE.HEALTH.UNKNOWN"));
                                                break;
                                            }
                                        }
                                        break;
                                    }
                                }
                            }
                        } else {
                            // With no gateway list (direct mode, or the device fetch failed) the
                            // instance list becomes the client as it is.
                            originalList = instanceList;
                        }
                    }

                    // Sort each list.
                    if (originalList != null) {
                        // Sorting runs after the merge so gateway and instance items interleave by
                        // sort key within each list.
                        for (ItemList list : originalList.getList()) {
                            // Items are ordered by sort value, then status, then name.
                            Collections.sort(list.getItem(), new ClientResource$3(this));
                        }
                    }

                    // Notify the state of the new lists.
                    if (originalList != null) {
                        // Hook for subclasses, called while the state lock is held with the final
                        // sorted lists; the base implementation does nothing.
                        state.itemListUpdated(originalList.getList());
                    }

                    // Update result/cache.
                    state.oldClient = originalList;
                }
                // Read inside the lock so a thread that waited on another thread's build returns
                // that result. It can be null if neither the gateway nor the instances produced a
                // list.
                cached = state.oldClient;
            }

            if (cached == null) {
                // Nothing is cached on this path, so the next request repeats the build.
                throw new ApiException(503, "1.556-REST_SERVER_GATEWAY_FAILURE");
            }
        }

        // The fast path returns the cached client without taking the lock.
        return cached;
    }

    /**
     * Returns a list holding a single client that has only its href, built from the request URL,
     * the partner and the session's "networkid".
     */
    @Endpoint(role = "Everyone", appKey = "AppKey.dev")
    public OldClients get(RequestWrapper request, HttpSession localeId, @Constraint(name = "partner") String partner) {

        // Build result.
        OldClients list = new OldClients();

        // Add the single client reference.
        OldClient client = new OldClient();
        client.setHref(getRef(request, partner, (String) localeId.getAttribute("networkid")));
        list.getClient().add(client);

        return list;
    }

    public String getRef(RequestWrapper request, String partner, String net) {
        // Example: a request URL of base, partner "p1" and network "42" give base/p1/client/42. A
        // null network leaves the path ending in "/client/".
        return PartnerResource.getRef(request, partner) + "/client/" + (net != null ? net : "");
    }

    /**
     * Graph helpers shared by the energy and thermostat summaries: cached event-table history,
     * time series, decorated event types, and the labels and ticks that lay out a time axis.
     */
    public static class AbstractSummaryResource {
   
       /**
        * Returns the session attribute under key only when it is a Long, otherwise def. Any
        * exception while reading is logged as a warning and also yields def.
        */
       private long getSessionLong(ClientResource.ClientState clientState, 
                                    String key, 
                                    long def) {
          long value = def;
          try {
             Object attr = clientState.getSession().getAttribute(key);
             if (attr instanceof Long) {
                value = (Long)attr;
             }
          }
          catch (Exception e) {
             ClientResource.LOG.warn("Get attribute error for {}", key, e);
          }
          return value;
       }
   
       private void putSessionLong(ClientResource.ClientState clientState, 
                                   String key, 
                                   long value) {
          // Stores the value boxed as a Long, the only type getSessionLong accepts when reading it
          // back.
          clientState.getSession().setAttribute(key, value);
       }
   
       /**
        * Exact, case-sensitive membership test; a null array gives false.
        */
       private boolean containsString(String[] strings, String value) {
          boolean found = false;
          if (strings != null) {
             for (String str : strings) {
                if (str.equals(value)) {
                   found = true;
                   break;
                }
             }
          }
          return found;
       }

    // Filter and cache event tables
   
       private long firstEntryTimeOr(Group table, long defaultTime) {
          // Tables are handled newest first (filterEntriesInRange stops at the first older entry),
          // so this returns the newest entry's sequence time, or defaultTime for a null or empty
          // table.
          int count = 0;
          if (table != null && table.getMembers().size() >  0) {
             count = table.getMembers().size();
          }
          return count > 0 ? 
                table.getMembers().get(0).getSequence() : 
                defaultTime;
       }
   
       private long calendarMillis(Localizer localizer,
                                   TimeZone timeZone, 
                                   long timeMillis,
                                   int hourOfDay,
                                   int minuteOfHour,
                                   int secondOfMinute,
                                   int msOfSecond) {
          // Each field argument of -1 keeps that field as it is, and a timeMillis of -1 starts
          // from the current time. Example: (-1, 23, 59, 59, 999) gives the last millisecond of
          // today in timeZone; (t, 0, 0, 0, 0) the start of t's day; all -1 the current time.
          Calendar calendar = Calendar.getInstance(localizer.getLocale());
          calendar.setTimeZone(timeZone);
          if (timeMillis > -1) {
             calendar.setTimeInMillis(timeMillis);
          }
          if (hourOfDay > -1) {
             calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
          }
          if (minuteOfHour > -1) {
             calendar.set(Calendar.MINUTE, minuteOfHour);
          }
          if (secondOfMinute > -1) {
             calendar.set(Calendar.SECOND, secondOfMinute);
          }
          if (msOfSecond > -1) {
             calendar.set(Calendar.MILLISECOND, msOfSecond);
          }
          return calendar.getTimeInMillis();
       }

       private Group fetchEventTable(ClientResource.ClientState clientState,
                                     String rootPath,
                                     String homeId,
                                     String deviceIndex,
                                     String[] mediaTypes,
                                     long after,
                                     long before,
                                     long limit) {
          // Media types are joined with commas into one query parameter. Any exception, including
          // the ApiException raised for a non-200 reply, is caught, so callers receive null on any
          // failure and treat that as a failed fetch.
          String mediaType = joinWithSeparator(mediaTypes, ",");
          Group group = null;
          try {
             RestResponse response = clientState.connection.GET(
                   rootPath + "/site/" + homeId + "/eventTables/history",
                   new String[][] {
                         { "deviceIndex", deviceIndex },
                         { "mediatype", mediaType },
                         { "after", Long.toString(after) },
                         { "before", Long.toString(before) },
                         { "limit", Long.toString(limit) }
             });
             if (response.getStatus() == 200) {
                group = RestClient.getObject(Group.class,
                                             response);
             } 
             else {
                throw new ApiException(response.getStatus(),
                                       response.getErrorMessage());
             }
          }
          catch (Exception ex) {
         
          }
          return group;
       }

       private String joinWithSeparator(String[] group, 
                                        String separator) {
          // Example: {"a", "b"} with "," gives "a,b"; an empty array gives "".
          StringBuilder builder = new StringBuilder();
          boolean first = true;
          for (String str : group) {
             if (first) {
                first = false;
             }
             else {
                builder.append(separator);
             }
             builder.append(str);
          }
          return builder.toString();
       }

       /**
        * Chooses the state's zone, else the zone parsed from its name, else the JVM default, so
        * callers always get a zone.
        */
       private TimeZone getTimeZone(ClientResource.ClientState clientState) {
          TimeZone timeZone = clientState.timeZone;
          if (timeZone == null) {
             if (clientState.timeZoneName != null) {
                timeZone = Localizer.toTimeZone(clientState.timeZoneName);
             }
             if (timeZone == null) {
                timeZone = TimeZone.getDefault();
             }
          }
          return timeZone;
       }

       /**
        * Concatenates table1's members, which are the newer ones, ahead of table2's, keeping the
        * newest-first order. The result's count includes any placeholder entry.
        */
       private Group mergeEventTables(Group table1, 
                                      Group table2, 
                                      String key, 
                                      long before) {
          Group result = new Group();
          List<Member> members = result.getMembers();
          if (table1 != null) {
             for (Member each : table1.getMembers()) {
                members.add(each);
             }
          }
          if (table2 != null) {
             for (Member each : table2.getMembers()) {
                members.add(each);
             }
          }
          int count = members.size();
          // An empty result gets a placeholder tagged "fake_entry" for this key at time before. This
          // keeps a cached table non-empty; resume times come from the value stored at fetch time.
          if (count == 0) {
             Member fake = new Member();
             fake.setDepartment("fake_entry");
             fake.setComment(key);
             fake.setSequence(before);
             members.add(fake);
             count = 1;
          }
          else if (count == 1) {
             // A table holding only this key's placeholder has the placeholder's time moved to
             // before, so it marks the latest covered time.
             Member fake = members.get(0);
             if ("fake_entry".equals(fake.getDepartment()) &&
                 key.equals(fake.getComment())) {
                fake.setSequence(before);
             }
          }
          result.setCount(count);
          return result;
       }
   
       /**
        * Copies members with after ≤ sequence ≤ before, up to limit. It stops at the first member
        * older than after or when limit is reached, and skips members newer than before. Example:
        * sequences [500, 400, 300, 200], after 250, before 450, limit 10 give [400, 300], stopping
        * at 200. A null table gives null.
        */
       private Group filterEntriesInRange(Group table, long after, long before, long limit) {
          Group result = null;
          if (table != null) {
             result = new Group();
             List<Member> members = result.getMembers();
             int count = 0;
             for (Member member : table.getMembers()) {
                if (count < limit && before >= member.getSequence() &&
                    member.getSequence() >= after) {
                   members.add(member);
                   ++count;
                }
                else if (member.getSequence() < after || count >= limit) {
                   break;
                }
             }
             result.setHref("after=" + Long.toString(after) +
                            "&before=" + Long.toString(before));
             result.setCount(count);
          }
          return result;
       }
   
       /**
        * Widens the requested range to whole local days, caches each fetched day range in the
        * state under a key of device, media types and day bounds, refreshes a range that ends
        * today when it is over five minutes old, and finally trims the result to the requested
        * range and limit.
        */
       private Group getCachedEventTable(ClientResource.ClientState clientState,
                                         Localizer localizer,
                                         TimeZone timeZone,
                                         String rootPath,
                                         String homeId,
                                         String deviceIndex,
                                         String[] mediaTypes,
                                         long after,
                                         long before,
                                         long limit) {
          // Matching dayEnd tells whether the requested range reaches the end of today, the only
          // case where the table can still gain entries.
          long dayEnd = calendarMillis(localizer, timeZone, -1, 23, 59, 59, 999);
          long dayBegin = calendarMillis(localizer, timeZone, after, 00, 00, 00, 00);
          long dayEndBefore = calendarMillis(localizer, timeZone, before, 23, 59, 59, 999);
          String mediaType = joinWithSeparator(mediaTypes, ",");
          String href = "after=" + Long.toString(dayBegin) +
                        "&before=" + Long.toString(dayEndBefore);
          // Example: device "7", media types "a,b", day bounds B and E give the key "7:a,b:B:E".
          // The same key names the resume time stored in the session.
          String eventTableKey = deviceIndex + ":" + mediaType + ":" + dayBegin + ":" + dayEndBefore;
          Group table = clientState.devicesByKey.get(eventTableKey);
          // A cached table whose href differs from this window's href is dropped and fetched
          // again.
          if (table != null && !table.getHref().equals(href)) {
             clientState.devicesByKey.remove(table);
             table = null;
          }
          if (table == null) {
             // Twice the limit is fetched so the cache can serve later calls with other ranges
             // inside the same days.
             Group fetched = fetchEventTable(clientState, rootPath, homeId, deviceIndex, mediaTypes, dayBegin, dayEndBefore, limit * 2);
             table = mergeEventTables(fetched, null, deviceIndex, dayEndBefore);
             table.setHref(href);
             // A failed fetch is not cached, so the next call fetches again.
             if (fetched != null) {
                // Only successful fetches are cached; the same key in the session records the
                // fetch time for ranges ending today.
                clientState.devicesByKey.put(eventTableKey, table);
                if (dayEndBefore == dayEnd) {
                   putSessionLong(clientState, eventTableKey, calendarMillis(localizer, timeZone, -1, -1, -1, -1, -1));
                }
             }
          }
          else if (dayEndBefore == dayEnd) {
             long nowEnd = calendarMillis(localizer, timeZone, -1, -1, -1, -1, -1);
             // Resumes from the last refresh time stored in the session under the same key. Without a
             // stored time it resumes from the newest cached entry.
             long fromTime = getSessionLong(clientState, eventTableKey, firstEntryTimeOr(table, dayBegin));
             // The threshold is 300000 ms. Example: stored 10:00, now 10:04 returns the cached
             // table; now 10:06 fetches entries from 10:00 up to the end of today.
             if (nowEnd - fromTime > 5 * 60 * 1000) {  // if older than 5 min
                Group newEntries = fetchEventTable(clientState, rootPath, homeId, deviceIndex, mediaTypes, fromTime, dayEndBefore, limit * 2);
                // New entries go ahead of the cached ones so the merged table stays newest first.
                table = mergeEventTables(newEntries, table, deviceIndex, nowEnd);
                table.setHref(href);
                // The merged table is stored even when the fetch failed, but the session time
                // advances only on success, so the next call retries from the same point.
                clientState.devicesByKey.put(eventTableKey, table);
                if (newEntries != null) {
                   putSessionLong(clientState, eventTableKey, nowEnd);
                }
             }
          }
          return filterEntriesInRange(table, after, before, limit);
       }
   
    // Timeseries graph data
   
       private void addConnectedEvents(TreeMap<Long, GraphData$Data> map,
                                       Group table,
                                       String[] mediaType) {
          // Works only when the graph asked for "gateway/connected". Members with exactly that
          // title, code "connected" and notes "gateway" set the event type of the point at their
          // time, creating the point if needed. getEventGraph runs this after the decorated
          // events, so it overwrites an event type already set at the same time.
          if (table != null && containsString(mediaType, "gateway/connected")) {
             List<Member> members = table.getMembers();
             if (members != null && !members.isEmpty()) {
                for (Member member : members) {
                   if ("gateway/connected".equals(member.getTitle()) 
                         && "connected".equals(member.getCode())
                         && "gateway".equals(member.getNotes())) {
                      long x = member.getSequence();
                      GraphData$Data data = map.get(x);
                      if (data == null) {
                         data = new GraphData$Data();
                         data.setX(x);
                         map.put(x, data);
                      }
                      data.setEventType(member.getName());
                   }
                }
             }
          }
       }

       /**
        * Every member gets a point at its time, even without a decorator; a decorator chosen by
        * the member's title turns the raw name into the event type. For thermostat system status,
        * the type of the earliest decorated member is tracked, and if it is "none", "on" or "off",
        * or nothing was decorated, the previous day is loaded into the same map once.
        */
       private void addDecoratedEvents(TreeMap<Long, GraphData$Data> dataStore,
                                       Group table,
                                       ClientResource.ClientState clientState,
                                       Localizer localizer, 
                                       TimeZone timeZone,
                                       String rootPath,
                                       String homeId,
                                       String deviceIndex,
                                       String[] mediaType,
                                       Map<String, EventTypeDecorator> decorators,
                                       String interval,
                                       long after,
                                       long before,
                                       boolean... recursionStop) {
          // -1 means no tracking; 0 means tracking with no member seen yet, and afterwards it
          // holds the earliest decorated time.
          long deviceMinX = -1;   // -1: no default state is tracked
          String defaultStatus = "";
          // recursionStop is empty on the outer call and true on the recursive one, so the
          // previous-day lookup happens at most once per graph.
          if (containsString(mediaType, "thermostat/systemStatus") &&
              (recursionStop == null || recursionStop.length == 0 ||
               recursionStop.length > 0 && !recursionStop[0])) {
             deviceMinX = 0;  // track the default state
             defaultStatus = "none";
          }
          List<Member> members = table.getMembers();
          if (members != null && !members.isEmpty()) {
             for (Member member : members) {
                long x = member.getSequence();
                GraphData$Data data = dataStore.get(x);
                if (data == null) {
                   data = new GraphData$Data();
                   data.setX(x);
                   dataStore.put(x, data);
                }
                EventTypeDecorator decorator = decorators.get(member.getTitle());
                if (decorator != null) {
                   String eventType = decorator.transform(member.getName());
                   data.setEventType(eventType);
                   // The first decorated member sets the default; later ones replace it only when
                   // earlier in time.
                   if (deviceMinX >= 0 && (deviceMinX == 0 || deviceMinX > x)) {
                      defaultStatus = eventType;
                      deviceMinX = x;
                   }
                }
             }
          }
          if ("none".equals(defaultStatus) || "on".equals(defaultStatus) || "off".equals(defaultStatus)) {
             // Reaches one day (86400000 ms) before the range start, so the graph can show the
             // state in force when the range begins.
             Long beforeDayStart = (after - 86400000L);
             Group defaultTable = getCachedEventTable(clientState, localizer, timeZone, rootPath, 
                   homeId, deviceIndex, mediaType, beforeDayStart, after, 1000L);
             // The recursive call writes into the same map, so earlier points appear before the
             // range start. It passes true to stop further recursion.
             addDecoratedEvents(dataStore, defaultTable, clientState, localizer, timeZone,
                   rootPath, homeId, deviceIndex, mediaType, decorators, "1d", beforeDayStart, after, true);
          }
       }

       protected long getIntervalMillis(int intervalLength, int intervalType) {
          // Maps the interval type to a data spacing: 'h' gives 15 minutes, 'd' one hour, anything
          // else one day. The length is not used.
          return intervalType == 'h' ? 900000L :
                 intervalType == 'd' ? 3600000L :
                 86400000L;  // week, month
       }

       protected long getRetentionMillis(int intervalLength, int intervalType) {
          // History window per type: 'h' is a fixed 7 days, 'd' is length weeks, 'w' is length ×
          // 13 weeks, anything else length × 30 days. Example: "2d" gives 14 days, 1209600000 ms.
          return intervalType == 'h' ? 7 * 86400000L :
                 intervalType == 'd' ? intervalLength * 7 * 24 * 60 * 60 * 1000L :
                 intervalType == 'w' ? intervalLength * 13 * 7 * 24 * 60 * 60 * 1000L :
                 intervalLength * 30 * 24 * 60 * 60 * 1000L;
       }

       protected long getDisplayLengthMillis(int intervalLength, int intervalType) {
          // Visible width per type: 'h' length hours, 'd' length days, 'w' length weeks, anything
          // else length × 30 days. Example: "4h" gives 14400000 ms.
          return intervalType == 'h' ? intervalLength * 60 * 60 * 1000L :
                 intervalType == 'd' ? intervalLength * 24 * 60 * 60 * 1000L :
                 intervalType == 'w' ? intervalLength * 7 * 24 * 60 * 60 * 1000L :
                 intervalLength * 30 * 24 * 60 * 60 * 1000L;
       }

       /**
        * Adds label and tick entries to dataStore by time. Sub-day data walks quarter hours;
        * coarser data walks days. A final pass then marks each midnight inside the range with a
        * date label and a major tick. Existing entries keep their values but get these fields
        * overwritten.
        */
       private void fillTimeTickLabels(Map<Long, GraphData$Data> dataStore,
                                       ClientResource.ClientState clientState,
                                       int intervalLength, 
                                       char intervalType,
                                       long after,
                                       long before,
                                       long minInterval) {
          Localizer localizer = BundleCache.getBundle(clientState.getSession());
          Calendar calendar = Calendar.getInstance(localizer.getLocale());
          calendar.setTimeZone(getTimeZone(clientState));
          if (minInterval < 86400000) {  // sub-day data; generate hour ticks
             String label = null;
             String tick = null;
             // first mark the hours that measurements are made for
             calendar.setTimeInMillis(after);
             // Rounds down to a quarter hour and then up when that lands before after. Example:
             // 10:07:30 becomes 10:00, which is earlier, so the walk starts at 10:15.
             calendar.set(Calendar.MINUTE, (calendar.get(Calendar.MINUTE) / 15) * 15);
             calendar.set(Calendar.SECOND, 0);
             calendar.set(Calendar.MILLISECOND, 0);
             if (calendar.getTimeInMillis() < after) {
                calendar.add(Calendar.MINUTE, 15);
             }
             while (calendar.getTimeInMillis() < before) {
                label = null;
                // Graphs of up to three hours get a minute-level label every half hour.
                if (intervalType == 'h' && 
                      intervalLength < 4) {  // add minute label for 3 hours or less
                   if (calendar.get(Calendar.MINUTE) % 30 == 0 && calendar.get(Calendar.SECOND) == 0 &&
                      calendar.get(Calendar.MILLISECOND) == 0) {
                      label = localizer.formatMiniTime(calendar.getTimeInMillis(), 
                         calendar.getTimeZone());
                   }
                }
                else if ((intervalType == 'h' || intervalType == 'd') &&
                          calendar.get(Calendar.MINUTE) == 0 && calendar.get(Calendar.SECOND) == 0 &&
                          calendar.get(Calendar.MILLISECOND) == 0 && (
                             intervalType == 'd' &&
                             calendar.get(Calendar.HOUR) % 6 == 0 ||
                             intervalType == 'h')) {
                   label = localizer.formatMiniHour(calendar.getTimeInMillis(), 
                         calendar.getTimeZone());
                   // Labels over two characters are cut just after the first non-digit. Example:
                   // "10am" becomes "10a", "14:00" becomes "14:".
                   if (label.length() > 2) {
                      for (int i = 0;i < label.length() - 1;++i) {
                         if (!Character.isDigit(label.charAt(i))) {
                            label = label.substring(0, i + 1);
                            break;
                         }
                      }
                   }
                }
                tick = null;
                // Quarter-hour data gets "b" on the hour, "m" at :30 and "s" at :15 and :45.
                // Hourly data gets "b" at midnight, "m" every six hours and "s" on other whole
                // hours.
                if (minInterval < 3600000) {  // under one hour
                   if (calendar.get(Calendar.SECOND) == 0 && calendar.get(Calendar.MILLISECOND) == 0) {
                      if (calendar.get(Calendar.MINUTE) == 0) {  // is major tick
                         tick = "b";
                      }
                      else if (calendar.get(Calendar.MINUTE) == 30) { // is minor tick
                         tick = "m";
                      }
                      else if (calendar.get(Calendar.MINUTE) == 15 || calendar.get(Calendar.MINUTE) == 45) {
                         tick = "s";    // small tick
                      }
                   }
                }
                else if (minInterval <= 86400000) {  // one hour up to one day
                   if (calendar.get(Calendar.MINUTE) == 0 && calendar.get(Calendar.SECOND) == 0 &&
                       calendar.get(Calendar.MILLISECOND) == 0) {
                      if (calendar.get(Calendar.HOUR_OF_DAY) == 0) {  // is major tick
                         tick = "b";
                      }
                      else if (calendar.get(Calendar.HOUR_OF_DAY) % 6 == 0) { // is minor tick
                         tick = "m";
                      }
                      else {
                         tick = "s";
                      }
                   }
                }
                // Times with neither a label nor a tick add no entry. For an existing entry both
                // fields are set, so a null label can replace one set earlier.
                if (label != null || tick != null) {
                   long x = calendar.getTimeInMillis();
                   GraphData$Data data = dataStore.get(x);
                   if (data == null) {
                      data = new GraphData$Data();
                      data.setX(x);
                      dataStore.put(x, data);
                   }
                   data.setLabel(label);
                   data.setTick(tick);
                }
                calendar.add(Calendar.MINUTE, 15);
             }
          }
          else {   // multiple days
             String date = null;
             calendar.setTimeInMillis(after);
             calendar.set(Calendar.HOUR_OF_DAY, 0);
             calendar.set(Calendar.MINUTE, 0);
             calendar.set(Calendar.SECOND, 0);
             calendar.set(Calendar.MILLISECOND, 0);
             // For day-spaced data each day from the start of after's day gets a label: week
             // graphs a two-letter weekday, month graphs a short date on the first day of each
             // week.
             while (hasMoreTicks(calendar, before, dataStore, intervalType)) {
                date = null;
                if (intervalType == 'w') {
                   String[] shortNames = new String[] {
                      localizer.getText("STR.DATE.DAY.2.SUNDAY"),
                      localizer.getText("STR.DATE.DAY.2.MONDAY"),
                      localizer.getText("STR.DATE.DAY.2.TUESDAY"),
                      localizer.getText("STR.DATE.DAY.2.WEDNESDAY"),
                      localizer.getText("STR.DATE.DAY.2.THURSDAY"),
                      localizer.getText("STR.DATE.DAY.2.FRIDAY"),
                      localizer.getText("STR.DATE.DAY.2.SATURDAY")};
                   // DAY_OF_WEEK runs from 1 (Sunday) to 7, so subtracting one indexes the
                   // Sunday-first array.
                   date = shortNames[calendar.get(Calendar.DAY_OF_WEEK) - 1];
                }
                else if (intervalType == 'm' && 
                       calendar.get(Calendar.DAY_OF_WEEK) == calendar.getFirstDayOfWeek()) {
                   date = localizer.formatShortDate(calendar.getTimeInMillis(),
                                                    calendar.getTimeZone());
                }
                if (date != null) {
                   long x = calendar.getTimeInMillis();
                   GraphData$Data data = dataStore.get(x);
                   if (data == null) {
                      data = new GraphData$Data();
                      data.setX(x);
                      dataStore.put(x, data);
                   }
                   data.setLabel(date);
                }
                calendar.add(Calendar.DAY_OF_YEAR, 1);
             }
          }
      
          // date ticks always
          calendar.setTimeInMillis(after);
          // The final pass starts at the midnight after the one containing after, so the range's
          // own start day gets no in-graph date.
          calendar.set(Calendar.HOUR_OF_DAY, 0);
          calendar.set(Calendar.MINUTE, 0);
          calendar.set(Calendar.SECOND, 0);
          calendar.set(Calendar.MILLISECOND, 0);
          if (calendar.getTimeInMillis() < before) {
             calendar.add(Calendar.DAY_OF_YEAR, 1);
          }
          while (calendar.getTimeInMillis() < before) {
             String date = null; 
             // Hour and day graphs date every midnight, week graphs only the first day of the
             // week, month graphs only the first of the month. Every midnight still gets a major
             // tick.
             if (intervalType == 'h' ||
                 intervalType == 'd' ||
                 intervalType == 'w' && calendar.get(Calendar.DAY_OF_WEEK) == calendar.getFirstDayOfWeek() ||
                 intervalType == 'm' && calendar.get(Calendar.DAY_OF_MONTH) == 1) {
                date = localizer.formatLongDate(calendar.getTimeInMillis(), calendar.getTimeZone());
             }
             long x = calendar.getTimeInMillis();
             GraphData$Data data = dataStore.get(x);
             if (data == null) {
                data = new GraphData$Data();
                data.setX(x);
                dataStore.put(x, data);
             }
             data.setInGraphLabel(date);
             data.setTick("b");
             calendar.add(Calendar.DAY_OF_YEAR, 1);
          }
       }

       /**
        * Week graphs keep going while the day start is at or before before, switching to strictly
        * before when the map holds exactly seven entries. Every other type stops strictly before
        * before.
        */
       private boolean hasMoreTicks(Calendar calendar, long before,
             Map<Long, GraphData$Data> dataStore, char intervalType) {
          boolean hasMore;
          if (intervalType == 'w') {   // week graphs are a special case
             if (dataStore.size() == 7) {                   // append at least 7 labels
                hasMore = calendar.getTimeInMillis() < before;  
             }
             else {
                hasMore = calendar.getTimeInMillis() <= before;
             }
          }
          else {
             hasMore = calendar.getTimeInMillis() < before;
          }
          return hasMore;
       }

       /**
        * graphLength is a count followed by a type letter. Example: "4h" gives type 'h' and length
        * 4; "h" gives length 1; an unparseable count falls back to 1. The range ends at endTime or
        * now and starts at displayStartTime (capped at the end) or one retention window earlier. A
        * null graphLength returns an empty GraphData.
        */
       protected GraphData getEventGraph(ClientResource.ClientState clientState,
                                      String rootPath,
                                      String homeId,
                                      String deviceIndex,
                                      String[] mediaType,
                                      Map<String, EventTypeDecorator> decorators,
                                      String measurementName,
                                      String graphLength,
                                      Long displayStartTime,
                                      Long endTime) {
          GraphData graphData = new GraphData();
          if (graphLength != null) {
             Localizer localizer = BundleCache.getBundle(clientState.getSession());
             TimeZone timeZone = getTimeZone(clientState);
             char intervalType = graphLength.charAt(graphLength.length() - 1);
             int intervalLength = 1;
             try {
                intervalLength = graphLength.length() > 1 ? Integer.parseInt(graphLength.substring(0, graphLength.length() - 1)) : 1;
             }
             catch (Exception ex) {
                intervalLength = 1;
             }
             long after = 0;
             long before = 0;
             long ref = 0;
             if (endTime != null) {
                ref = endTime;
             }
             else {
                ref = System.currentTimeMillis();
             }
             long minInterval = getIntervalMillis(intervalLength, intervalType);
             if (displayStartTime != null) {
                after = Math.min(ref, displayStartTime);
             }
             else {
                after = ref - getRetentionMillis(intervalLength, intervalType);
             }
             before = ref;
             // A limit of 1000 applies after the day-widened cache lookup.
             Group group = getCachedEventTable(clientState, localizer, timeZone, rootPath, 
                                               homeId, deviceIndex, mediaType, after, before, 1000);
             TreeMap<Long, GraphData$Data> dataStore = new TreeMap<Long, GraphData$Data>();
             // Only members titled with measurementName become value points; every other member is
             // left for the decorated and connected-event passes below.
             for (Member member : group.getMembers()) {
                if (member.getTitle() != null && member.getTitle().equals(measurementName)) {
                   GraphData$Data data = new GraphData$Data();
                   data.setX(member.getSequence());
                   try {
                      // A name that does not parse as a float still adds a point, without a value,
                      // and leaves minY and maxY unchanged.
                      data.setValue(Float.parseFloat(member.getName()));
                      if (graphData.getMinY() != null) {
                         graphData.setMinY(Math.min(graphData.getMinY(),
                                                    data.getValue()));
                         graphData.setMaxY(Math.max(graphData.getMaxY(),
                                                    data.getValue()));
                      }
                      else {
                         graphData.setMinY(data.getValue()); 
                         graphData.setMaxY(data.getValue());
                      }
                   }
                   catch (Exception ex) {
               
                   }
                   // A later member at the same time replaces the earlier point in the map.
                   dataStore.put(data.getX(), data);
                }
             }
             addDecoratedEvents(dataStore, group, clientState, localizer, timeZone,
                                rootPath, homeId, deviceIndex, mediaType, decorators, graphLength,
                                after, before);
             addConnectedEvents(dataStore, group, mediaType);
             fillTimeTickLabels(dataStore, clientState, intervalLength, intervalType, after, before, minInterval);
             graphData.getData().addAll(dataStore.values());
             // The graph ends at the reference time, not at the last point, so the visible window
             // is anchored there.
             graphData.setEndX(ref);
             graphData.setDispLengthX(getDisplayLengthMillis(intervalLength, intervalType));
             graphData.setMinXIntervalForValues(minInterval);
          }
          return graphData;
       }

       /**
        * Aligns the end time to the data interval, derives the start, then fetches or reuses a
        * time series for device, measurement and length within the current five-minute bucket.
        * Points are laid out at the series start plus i × interval, and kWh values are scaled to
        * Wh.
        */
       protected GraphData getTimeSeriesGraph(ClientResource.ClientState clientState,
                                              String rootPath,
                                              String homeId,
                                              String deviceIndex,
                                              String measurement,
                                              String graphLength,
                                              Long displayStartTime,
                                              Long endTime,
                                              Integer pointLimit)
             throws IOException, ClassNotFoundException {
          GraphData result = new GraphData();
          if (graphLength != null) {
             Localizer localizer = BundleCache.getBundle(clientState.getSession());
             char intervalType = graphLength.charAt(graphLength.length() - 1);
             int intervalLength = 1;
             try {
                intervalLength = graphLength.length() > 1 ? Integer.parseInt(graphLength.substring(0, graphLength.length() - 1)) : 1;
             }
             catch (Exception ex) {
                intervalLength = 1;
             }
             TimeSeries timeSeries = null;
             long after = 0;
             long before = 0;
             long ref = 0;
             if (endTime != null) {
                ref = endTime;
             }
             else {
                ref = System.currentTimeMillis();
             }
             long interval = getIntervalMillis(intervalLength, intervalType);
             // Example: a reference time of 10:20 becomes 11:00; exactly 10:00 stays 10:00.
             if (interval == 86400000) {  // round up to the next hour
                Calendar calendar = Calendar.getInstance(localizer.getLocale());
                calendar.setTimeZone(getTimeZone(clientState));
                calendar.setTimeInMillis(ref);
                calendar.set(Calendar.MINUTE, 0);
                calendar.set(Calendar.SECOND, 0);
                calendar.set(Calendar.MILLISECOND, 0);
                if (calendar.getTimeInMillis() < ref) {
                   calendar.add(Calendar.HOUR_OF_DAY, 1);
                }
                before = calendar.getTimeInMillis();
             }
             else if (interval == 3600000) {  // round up to the next hour
                Calendar calendar = Calendar.getInstance(localizer.getLocale());
                calendar.setTimeZone(getTimeZone(clientState));
                calendar.setTimeInMillis(ref);
                calendar.set(Calendar.MINUTE, 0);
                calendar.set(Calendar.SECOND, 0);
                calendar.set(Calendar.MILLISECOND, 0);
                if (calendar.getTimeInMillis() < ref) {
                   calendar.add(Calendar.HOUR_OF_DAY, 1);
                }
                before = calendar.getTimeInMillis();
             }
             else if (interval == 900000) {  // round up to the next 15 minutes
                // Example: 10:07 rounds down to 10:00, which is earlier, so the end becomes 10:15.
                Calendar calendar = Calendar.getInstance(localizer.getLocale());
                calendar.setTimeZone(getTimeZone(clientState));
                calendar.setTimeInMillis(ref);
                calendar.set(Calendar.MINUTE, (calendar.get(Calendar.MINUTE) / 15) * 15);
                calendar.set(Calendar.SECOND, 0);
                calendar.set(Calendar.MILLISECOND, 0);
                if (calendar.getTimeInMillis() < ref) {
                   calendar.add(Calendar.MINUTE, 15);
                }
                before = calendar.getTimeInMillis();
             }
             else {  // bracket on interval
                ref = ref - (ref % interval);
                before = ref;
             }
             // An explicit start is capped at the end. Otherwise pointLimit × interval is used, or
             // the retention window. Example: "d" (hourly data) with pointLimit 24 starts 24 hours
             // before the end.
             if (displayStartTime != null) {
                after = Math.min(before, displayStartTime);
             }
             else if (pointLimit != null) {
                after = before - (pointLimit * interval);
             }
             else {
                after = before - getRetentionMillis(intervalLength, intervalType);
             }
         
             Calendar calendar = Calendar.getInstance(localizer.getLocale());
             TimeZone timeZone = getTimeZone(clientState);
             calendar.setTimeZone(timeZone);
             calendar.setTimeInMillis(System.currentTimeMillis());
             // Rounds the current time down to five minutes. Example: a series for device "7",
             // "energy/usage", "d" at bucket T has the key "7:energy/usage:d:T", so calls within
             // one bucket share it.
             calendar.set(Calendar.MINUTE, (calendar.get(Calendar.MINUTE) / 5) * 5);
             calendar.set(Calendar.SECOND, 0);
             calendar.set(Calendar.MILLISECOND, 0);
             String tsKey = deviceIndex + ":" + measurement + ":" + graphLength + ":" +
                            calendar.getTimeInMillis();
             timeSeries = clientState.timeSeriesByKey.get(tsKey);
             // A cached series is reused only when its interval and both bounds match this request
             // exactly.
             if (timeSeries != null && (timeSeries.getInterval() != interval || 
                   timeSeries.getAfter() != after || 
                   timeSeries.getBefore() != before)) {
                clientState.timeSeriesByKey.remove(tsKey);
                timeSeries = null;
             }
             if (timeSeries == null) {
                RestResponse response = clientState.connection.GET(rootPath + "/site/" +
                      homeId + "/devices/" + deviceIndex + 
                      "/timeSeries/" + measurement,
                      new String[][] { { "after", Long.toString(after) }, 
                                       { "before", Long.toString(before) },
                                       { "interval", Long.toString(interval) } });
                if (response.getStatus() == 200) {
                   // The reply body is read as XML into a TimeSeries.
                   timeSeries = RestClient.getObject(
                      response.getBodyAsString(), 
                      "text/xml", TimeSeries.class);
                   // Entries from other five-minute buckets are no longer read, so they are dropped.
                   Iterator<String> keyIter = clientState.timeSeriesByKey.keySet().iterator();
                   while (keyIter.hasNext()) {
                      if (!keyIter.next().endsWith(":" + calendar.getTimeInMillis())) {
                         keyIter.remove();
                      }
                   }
                   clientState.timeSeriesByKey.put(tsKey, timeSeries);
                }
                else {
                   // A non-200 reply throws with the reply's status and message, and nothing is
                   // cached.
                   throw new ApiException(response.getStatus(), response.getErrorMessage());
                }
             }

             TreeMap<Long, GraphData$Data> dataStore = new TreeMap<Long, GraphData$Data>();
             // Points are positioned by list index, not by their own times. A null point yields an
             // entry without a value, leaving a gap.
             for (int i = 0;i < timeSeries.getPoint().size();++i) {
                com.elnotra.ui.rest.nga.data.Point point = timeSeries.getPoint().get(i);
                GraphData$Data data = new GraphData$Data();
                // Daily data is snapped to local midnight of the computed time, so entries stay on
                // day boundaries in the user's zone.
                if (interval == 86400000) {  // snap interval to designated local time begin
                   calendar.setTimeInMillis(timeSeries.getAfter() + i*interval);
                   calendar.set(Calendar.HOUR_OF_DAY, 0);
                   calendar.set(Calendar.MINUTE, 0);
                   calendar.set(Calendar.SECOND, 0);
                   calendar.set(Calendar.MILLISECOND, 0);
                   data.setX(calendar.getTimeInMillis());
                }
                else {
                   data.setX(timeSeries.getAfter() + i*interval);
                }
                if (point != null) {
                   Float value = point.getValue();
                   // kWh series are scaled to Wh, so all values share one unit. Example: 1.5 kWh
                   // becomes 1500.
                   if (timeSeries.getUnit().equals("kWh")) {
                      value *= 1000;
                   }
                   data.setValue(value);
                   if (result.getMinY() != null) {
                      result.setMinY(Math.min(result.getMinY(), value));
                      result.setMaxY(Math.max(result.getMaxY(), value));
                   }
                   else {
                      result.setMinY(value);
                      result.setMaxY(value);
                   }
                }
                dataStore.put(data.getX(), data);
             }
             // Ticks use the series' own bounds and interval, which may differ from the requested
             // ones.
             fillTimeTickLabels(dataStore, clientState, intervalLength, intervalType, 
                   timeSeries.getAfter(), timeSeries.getBefore(), timeSeries.getInterval());
             result.getData().addAll(dataStore.values());
             // Ends at the last entry's time, or at the series end when there are no entries.
             result.setEndX(result.getData().isEmpty() ? timeSeries.getBefore() : result.getData().get(result.getData().size() - 1).getX());
             result.setDispLengthX(getDisplayLengthMillis(intervalLength, intervalType));
             result.setMinXIntervalForValues(interval);
             String localizedWh = localizer.formatMessageList("STR.ENERGY.WATT-HOUR.SYMBOL", "", "Wh");
             // Removing the watt-hour text from the kilowatt-hour text leaves the thousands
             // prefix. Example: "kWh" minus "Wh" is "k".
             String localizedKWh = localizer.formatMessageList("STR.ENERGY.KILOWATT-HOUR.SYMBOL", "", "kWh").replace(localizedWh, "");
             result.setMeasurementUnit(localizedWh);
             result.setThousandUnit(localizedKWh);
          }
          return result;
       }
    }

    /**
     * Exposes the site's loaded instances, or one instance, its points or a point value selected
     * by path.
     */
    @Endpoint2(name = "instances")
    public static class InstancesResource {
        ClientResource clientResource;

        @Endpoint(access = "Everyone", key = "AppKey.dev")
        public Object get(ClientResource.ClientState state, HttpSession localeId, @Constraint(name = "partner") String partner,
                          @Constraint(name = "siteId") String siteId) throws IOException, ClassNotFoundException {
            // A null path returns the whole instance set.
            return get(state, localeId, partner, siteId, null);
        }

        @Endpoint(path = "*", access = "Everyone", key = "AppKey.dev")
        public Object get(ClientResource.ClientState state, HttpSession localeId, @Constraint(name = "partner") String partner,
                          @Constraint(name = "siteId") String siteId,
                          @Constraint(name = "*") String path) throws IOException, ClassNotFoundException {
            // get ensures the client is built and the instance load started, but does not wait for
            // it, so a pending load gives a 503 here.
            synchronized (state) {
                clientResource.get(state, localeId, partner, siteId);
                if (state.instances == null) {
                    throw new ApiException(503, "1.557-INSTANCES_NOT_AVAILABLE");
                }
                if (path != null && path.length() > 0) {
                    // Example: partner "p", site "42" and path "5/points" give
                    // "/rest/p/nw/42/instances/5/points". It is compared with the set's href, each
                    // instance href, each instance href plus "/points", and each point href. A
                    // point returns its first content element, else its value.
                    String ref = "/rest/" + partner + "/nw/" + siteId + "/instances/" + path;
                    if (ref.equals(state.instances.getHref()))
                        return state.instances;
                    for (Instance instance : state.instances.getInstance()) {
                        if (ref.equals(instance.getHref()))
                            return instance;
                        if (ref.equals(instance.getHref() + "/points"))
                            return instance.getPoints();
                        for (Point point : instance.getPoints().getPoint()) {
                            if (ref.equals(point.getHref())) {
                                if (point.getContent() != null && !point.getContent().isEmpty())
                                    return point.getContent().get(0);
                                return point.getValue();
                            }
                        }
                    }
                }
                // A path that matches nothing returns the whole set rather than an error.
                return state.instances;
            }
        }
    }

    @Endpoint2(name = "security")
    @Deprecated
    public static class SecurityResource {
        /**
         * Endpoint dependency set from outside this class; every method here calls its get to
         * obtain the client.
         */
        ClientResource clientResource;

        @Endpoint(access = "Everyone", key = "AppKey.rr")
        public ItemList get(ClientResource.ClientState state, HttpSession localeId, @Constraint(name = "partner") String partner,
                          @Constraint(name = "siteId") String siteId) throws IOException, ClassNotFoundException {
             // Returns the "security" list of the cached client, 404 when no list has that type.
             OldClient client = clientResource.get(state, localeId, partner, siteId);

             for (ItemList summary : client.getList()) {
                 if (summary.getType().equals("security")) {
                    return summary;
                 }
             }

            throw new ApiException(404, "2.28-PANEL_NOT_FOUND");
        }

        public static class Formatter {
        }

        @Endpoint2(name = "shift")
        @Deprecated
        public static class ShiftResource {
            ClientResource clientResource;

            /**
             * For each "system/mode" event, the instances whose index minus its last dot segment
             * equals the event's device index get their system or hub mode point set to the event
             * value. Then the "system/shiftMode" point of every instance tagged shiftManager is
             * set to a shift name built from the mode's ordinal.
             */
            public static void processEvents(ClientResource.ClientState state, AbstractUIRestService.SiteEvents events) {

                // update the system mode point of the event's device
                if (state.instances != null) {
                    for (AbstractUIRestService.SiteEvent event : events.getEvent()) {
                        if (event.getMediaType().equals("system/mode")) {
                            String deviceIndex = Long.toString(event.getDeviceIndex());
                            for (Instance instance : state.instances.getInstance()) {
                                String idx = instance.getIndex();
                                int pos = idx.lastIndexOf('.');
                                if (pos > -1)
                                    idx = idx.substring(0, pos);
                                if (idx.equals(deviceIndex)) {
                                    for (Point point : instance.getPoints().getPoint()) {
                                        if (point.getMediaType() != null &&
                                                (point.getMediaType().equals("system/mode")
                                                        || point.getMediaType().equals("ihub/mode"))) {
                                            // Content is replaced by a single value; only the
                                            // first mode point of each matching instance changes.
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
                                // These tags are split without lowercasing, so the match is
                                // case-sensitive, unlike the lowercased tags in the client build.
                                List<String> tags = Arrays.asList(instance.getTags().split(","));
                                if (!tags.contains("shiftManager"))
                                    continue;
                                for (Point point : instance.getPoints().getPoint()) {
                                    if ("system/shiftMode".equals(point.getMediaType())) {

                                        String uuid = event.getValue();
                                        String shiftNo = Integer.toString(
                                                state.service.getSystemMode().getUserOrdinal(uuid));
                                        // Example: ordinal 2 gives "shiftModes/shiftName2".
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

            /**
             * Ensures the client is built, then lists one button per shift mode. The label shown
             * is that of the pending mode, else the current one, and only the current mode is
             * checked.
             */
            @Endpoint(access = "Everyone", key = "AppKey.rr")
            @Deprecated
            public ShiftSummary get(ClientResource.ClientState state, HttpSession localeId,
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
                String selectedUUID = pendingUUID != null ? pendingUUID : currentUUID;
                for (Shift.Mode mode : shift.getShiftModes(localizer)) {
                    String uuid = mode.getId();
                    String label = mode.getLabel();
                    ShiftSummary.ShiftBtn shiftBtn = new ShiftSummary.ShiftBtn();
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
                    // A pending change marks the summary busy.
                    summary.setShiftBtnBusy(true);
                }

                return summary;
            }

            /**
             * A null uuid does nothing. Otherwise, under the state lock with instances loaded, the
             * value is posted to the first "shift/pendingShiftMode" point of an instance tagged
             * shiftArmingLinkage. Only when no such point exists is it posted to a shiftManager's
             * "system/shiftMode" point, and with neither present a 409 is thrown. The cached
             * client is left as it is.
             */
            @Endpoint(access = "Everyone", key = "AppKey.rr")
            @Deprecated
            public void post(ClientResource.ClientState state, HttpSession localeId,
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
                                    // Each post sends the uuid as the "value" parameter to the
                                    // point's href; a non-200 reply is logged and thrown with its
                                    // status, and a 200 returns at once.
                                    if ((response = state.connection.POST(point.getHref(), new String[][]
                                            {{"value", uuid}})).getStatus() != 200) {
                                        ClientResource.LOG.error("Error on shift/pendingShiftMode: {}, status: {}, errorMessage: {} ",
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
                                        ClientResource.LOG.error("Error on system/shiftMode: {}, status: {}, errorMessage: {} ", uuid, response.getStatus(), response.getErrorMessage());
                                        throw new ApiException(response.getStatus(), "5.5-SHIFT_MODE_SET_FAILURE");
                                    } else {
                                        return;
                                    }
                                }
                            }
                        }

                        throw new ApiException(409, "1.219-POINT_NOT_FOUND");
                    }
                }
            }
        }
    }

    @Endpoint2(name = "[partner]")
    public static class PartnerResource {
        public static String getRef(RequestWrapper request, String partner) {
            // Example: a request URL of base and partner "p1" give base/p1; a null partner leaves
            // a trailing slash.
            return request.getRequestUrl() + "/" + (partner == null ? "" : partner);
        }

        @Endpoint(access = "Everyone", key = "AppKey.rr")
        public Tag get(RequestWrapper request, @Constraint(name = "partner") String partner
        ) {
            Tag tag = new Tag();
            tag.setHref(getRef(request, partner));
            tag.setName(partner);
            return tag;
        }

        @Endpoint(access = "Everyone", key = "AppKey.rr")
        public TagGroup get(RequestWrapper request, HttpSession localeId) {
            // The group holds one tag, for the session's "partner" attribute.
            TagGroup tagGroup = new TagGroup();
            tagGroup.setHref(getRef(request, null));
            tagGroup.getTags().add(get(request, (String) localeId.getAttribute("partner")));
            return tagGroup;
        }
    }

    @Endpoint2(name="cameras/[deviceIndex]")
    public static class CamerasResource {
	
    	/**
    	 * Finds the first camera instance whose index, read as a number and truncated, equals
    	 * deviceIndex (so "5.1" matches 5). It fills name, id, index, streaming URL and channel
    	 * data. Unlike the instances endpoint, it blocks on the pending instance load while
    	 * holding the state lock. No match, missing instances or a non-numeric deviceIndex return
    	 * null.
    	 */
    	@Endpoint(role = "Everyone", permission = "AppKey.rr")
    	public CamerasSummary get(final ClientResource.ClientState state, final HttpSession localeId,
    			@Constraint(name = "partner") final String partner, @Constraint(name = "siteId") String siteId, @Constraint(name = "deviceIndex") final String deviceIndex)
    			throws IOException, ClassNotFoundException, InterruptedException, ExecutionException {
    		if (siteId.equals("0")) {
    			siteId = (String) localeId.getAttribute("networkid");
    		}

    		final String siteIdToUse = siteId;
    		BundleCache.getBundle(state.getSession());
    		CamerasSummary summary = null;
    		synchronized (state) {
    			clientResource.get(state, localeId, partner, siteIdToUse);
    			if (state.instances == null && state.instancesFuture != null) {
    				state.instancesFuture.get();
    			}

    			try {
    				if (state.instances != null) {
    					// A non-numeric deviceIndex throws here and is absorbed by the outer
    					// catch, returning null.
    					int index = Integer.parseInt(deviceIndex);
    					List<Instance> instanceList = state.instances.getInstance();
    					Iterator<Instance> instanceIter = instanceList.iterator();
    					while (instanceIter.hasNext()) {
    						Instance instance = instanceIter.next();
    						MetaData metaData;
    						// an instance that cannot be read is skipped
    						try {
    							String type = instance.getTags();
    							if (type == null || !Arrays.asList(type.split(",")).contains("camera") || new Double(instance.getIndex()).intValue() != index) {
    								continue;
    							}
    							summary = new CamerasSummary();
    							String icon = "";
    							summary.setIcon(icon);
    							summary.setSiteId(instance.getId());
    							summary.setName(instance.getName());
    							summary.setDeviceIndex(instance.getIndex());
    							List<Point> points = instance.getPoints().getPoint();
    							Iterator<Point> pointIterator = points.iterator();
    							while (pointIterator.hasNext()) {
    								Point point = pointIterator.next();
    								String mediaType = point.getMediaType();
    								// The streaming URL is the first "url/sandbox" point whose
    								// first content element is a String.
    								if ("url/sandbox".equals(mediaType) && point.getContent() != null && !point.getContent().isEmpty() && point.getContent().get(0) instanceof String) {
    									summary.setStreamingURL((String) point.getContent().get(0));
    									break;
    								}
    							}
    							metaData = instance.getMetaData();
    						} catch (Exception e) {
    							continue;
    						}
    						if (metaData != null) {
    							try {
    								List<Item> metaDataList = instance.getMetaData().getItem();
    								for (Item item : metaDataList) {
    									String field = item.getName();
    									String value = item.getValue();
    									if ("video.defaultClipChannel".equals(field)) {
    										summary.setDefaultClipChannel(value);
    									} else if ("video.numChannels".equals(field)) {
    										summary.setNumChannels(value);
    									} else {
    										// Channel fields are dotted names whose last segment
    										// is the channel number. Example: "video.codec.2"
    										// gives channel 2, stored at list position 1, and sets
    										// its codec.
    										List<String> channelElements = Localizer.splitList(field, ".");
    										if (channelElements.size() >= 3) {
    											String channelNumber = channelElements.get(channelElements.size() - 1);
    											int channel = Integer.parseInt(channelNumber);
    											CamerasSummary$Channel channelObject = null;
    											try {
    												// A missing channel is created with empty or zero
    												// defaults and inserted at position channel − 1,
    												// which succeeds only when that position is at most
    												// the current list size.
    												channelObject = summary.getChannel().get(channel - 1);
    											} catch (IndexOutOfBoundsException e) {
    												channelObject = new CamerasSummary$Channel();
    												channelObject.setNumber(channelNumber);
    												channelObject.setAudio("");
    												channelObject.setCodec("");
    												channelObject.setMaxBitrateKb("0");
    												channelObject.setMaxHeight("0");
    												channelObject.setMaxWidth("0");
    												summary.getChannel().add(channel - 1, channelObject);
    											}
    											if (field.contains("audio.")) {
    												channelObject.setAudio(value);
    											} else if (field.contains("codec.")) {
    												channelObject.setCodec(value);
    											} else if (field.contains("maxBitrateKb.")) {
    												channelObject.setMaxBitrateKb(value);
    											} else if (field.contains("maxHeight.")) {
    												channelObject.setMaxHeight(value);
    											} else if (field.contains("maxWidth.")) {
    												channelObject.setMaxWidth(value);
    											}
    										}
    									}
    								}
    							} catch (Exception e) {
    								// unreadable channel data leaves the summary as far as it got
    							}
    						}
    						// Stops after the first matching camera, with or without metadata.
    						break;
    					}
    				}
    			} catch (Exception e) {
    				// the summary found so far is returned
    			}

    		}
    		return summary;
    	}
	
	
    	@Endpoint(role = "Everyone", permission = "AppKey.rr")
    	public ItemList get(final ClientResource.ClientState state, final HttpSession localeId,
    			@Constraint(name = "partner") final String partner, @Constraint(name = "siteId") final String siteId)
    			throws IOException, ClassNotFoundException {

    		// Returns the "cameras" list of the cached client, 404 when absent.
    		OldClient client = clientResource.get(state, localeId, partner, siteId);

    		for (final ItemList listItem : client.getList()) {
    			if (listItem.getType().equals("cameras")) {
    				return listItem;
    			}
    		}

    		throw new ApiException(404, "1.215-CAMERA_NOT_FOUND");
    	}
	
    	ClientResource clientResource;
	
	

        /**
         * Static class to format cameras for display
         */
        public static class Formatter {
   
            /**
             * Checks are made in order: unknown, offline, installing, online; a null or unmatched
             * status keeps the unknown icon.
             */
            public static String formatIcon(Localizer localizer, String status) {
                String icon =  "devStatUnknown";
                if (status != null) {
                	if (Utilities.isInUnkownState(status, "")) {
                		icon = "devStatUnknown";
                	} else if (Utilities.isInOfflineState(status, "")) {
                		icon = "devStatOffline";
                	} else if (Utilities.isInInstallingState(status, "")) {
                		icon = "devStatInstalling";
                	} else if (Utilities.isInOnlineState(status, "")) {
                		icon = "devStatOKcamera";
                	}
                }
                return icon;
            }
    
            /**
             * Same check order as formatIcon, returning localized health text, with unknown as the
             * default.
             */
            public static String formatStatus(Localizer localizer, String status) {
    	
                String statusUnknown = localizer.getText("STR.DEVICE.HEALTH.UNKNOWN");
        
                if (status != null) {
                	if (Utilities.isInUnkownState(status, "")) {
        	        	statusUnknown = localizer.getText("STR.DEVICE.HEALTH.UNKNOWN");
                	} else if (Utilities.isInOfflineState(status, "")) {
        	        	statusUnknown = localizer.getText("STR.DEVICE.HEALTH.OFFLINE");
                	} else if (Utilities.isInInstallingState(status, "")) {
        	        	statusUnknown = localizer.getText("STR.DEVICE.HEALTH.INSTALLING");
                	} else if (Utilities.isInOnlineState(status, "")) {
        	        	statusUnknown = localizer.getText("STR.DEVICE.HEALTH.ONLINE");
                	} 
                }
                return statusUnknown;
            }
        }
    }

    @Endpoint2(name = "energy/[deviceIndex]")
    @Deprecated
    public static class EnergyResource extends ClientResource.AbstractSummaryResource {

        private static final String wholeHomeTag = "wholehome";
        ClientResource clientResource;

        /**
         * Example: ["a", "b"] gives "a,b"; an empty list gives "".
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

        private static void addWholeHomeTag(ClientResource.ClientState state, Instance energyMeter)
                throws IOException, ClassNotFoundException {
            // Posts the whole-home tag to the first "instance/addTag" function and, on a 200
            // reply, appends it to the local tag string. A non-200 reply is logged and thrown. A
            // meter without that function is left unchanged.
            for (Function function : energyMeter.getFunctions().getFunction()) {
                if ("instance/addTag".equals(function.getMediaType())) {
                    RestResponse response =
                            state.connection.POST(function.getAction(), new String[][]{{"tag", wholeHomeTag}});
                    if (response.getStatus() != 200) {
                        ClientResource.LOG.error("Error on add whole home tag - status: {}, errorMessage: {} ",
                                response.getStatus(), response.getErrorMessage());
                        throw new ApiException(response.getStatus(), "5.4-ADD_WHOLE_HOME_TAG");
                    }

                    // persist locally
                    String tags;
                    if ((tags = energyMeter.getTags()) == null)
                        tags = "";
                    List<String> newTags = new LinkedList<String>(Arrays.asList(tags.split(",")));
                    newTags.add(wholeHomeTag);
                    energyMeter.setTags(joinTags(newTags));

                    break;
                }
            }
        }

        private static void removeWholeHomeTag(ClientResource.ClientState state, Instance energyMeter)
                throws IOException, ClassNotFoundException {
            // Mirrors addWholeHomeTag through "instance/removeTag"; LinkedList.remove drops only
            // the first occurrence of the tag.
            for (Function function : energyMeter.getFunctions().getFunction()) {
                if ("instance/removeTag".equals(function.getMediaType())) {
                    RestResponse response =
                            state.connection.POST(function.getAction(), new String[][]{{"tag", wholeHomeTag}});
                    if (response.getStatus() != 200) {
                        ClientResource.LOG.error("Error on remove whole home tag - status: {}, errorMessage: {}",
                                response.getStatus(), response.getErrorMessage());
                        throw new ApiException(response.getStatus(), "5.4-REMOVE_WHOLE_HOME_TAG");
                    }

                    // persist locally
                    String tags;
                    if ((tags = energyMeter.getTags()) == null)
                        tags = "";
                    List<String> newTags = new LinkedList<String>(Arrays.asList(tags.split(",")));
                    newTags.remove(wholeHomeTag);
                    energyMeter.setTags(joinTags(newTags));

                    break;
                }
            }
        }

        /**
         * Builds the energy graph for "energy/usage", adds day, week and month scaling options
         * and, when scaling is given, a total usage text with an optional cost. It then fills the
         * header from the energy list item whose index equals deviceIndex.
         */
        @Endpoint(access = "Everyone", key = "AppKey.rr")
        @Deprecated
        public EnergySummary get(ClientResource.ClientState state, HttpSession localeId,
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

            // Site and partner go to getTimeSeriesGraph as the REST root and site, so values
            // arrive already converted to Wh.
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
                // Summing Wh values divided by 1000 gives kWh. Example: points of 500 and 700 give
                // 1.2.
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
                // The y range is stretched to include zero. Example: min 120 and max 900 become 0
                // and 900.
                if (graphData.getMinY() != null) {
                    graphData.setMinY(Math.min(0, graphData.getMinY().floatValue()));
                    graphData.setMaxY(Math.max(0, graphData.getMaxY().floatValue()));
                }

                // summary text
                String summaryTxt = ClientResource.EnergyResource.Formatter.formatWattHours(localizer, totalKWH * 1000.0);

                // TODO: cache shift devices?
                if (state.shiftDevices != null) {
                    // Looks for the rate-plan member (comment "1001", notes "config", code
                    // "electricity-rate-plan") and parses its name as XML. When the unit is
                    // "true", the cost is weight × kWh, e.g. 0.2 × 1.2 = 0.24. A member that fails
                    // to parse is passed over.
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
                ItemList list = get(state, localeId, partner, siteId);
                // now find the energymeter with our deviceIndex
                for (ItemList$Item item : list.getItem()) {
                    if (deviceIndex.equals(item.getIndex())) {
                        energySummary.setIcon(item.getIcon());
                        energySummary.setName(item.getName());

                        String status = item.getStatus();
                        String value = item.getValue();
                        // Unknown and offline meters show no reading; a "new" meter shows 0.0.
                        if (status != null) {
                            if (Utilities.isInUnkownState(status, "") || Utilities.isInOfflineState(status, "")) {
                                value = "";
                            } else if ("new".equals(status)) {
                                value = "0.0";
                            }
                        }
                        energySummary.setValueInWatts(value);
                        String[] lines = ClientResource.EnergyResource.Formatter.formatWatts2Line(localizer, status, value, false);
                        energySummary.setStatusTxtLine1(lines[0]);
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
         * Returns the "energy" list of the cached client, 404 when absent.
         */
        @Endpoint(access = "Everyone", key = "AppKey.rr")
        @Deprecated
        public ItemList get(ClientResource.ClientState state, HttpSession localeId, @Constraint(name = "partner") String partner,
                            @Constraint(name = "siteId") String siteId) throws IOException, ClassNotFoundException {
            OldClient client = clientResource.get(state, localeId, partner, siteId);

            for (ItemList summary : client.getList()) {
                if (summary.getType().equals("energy")) {
                    return summary;
                }
            }

            throw new ApiException(404, "1.220-ENERGY_NOT_FOUND");
        }

        /**
         * Moves the whole-home tag. With setWholeHome true, energy meters matching deviceIndex get
         * the tag and every other tagged meter loses it. With false, matching meters lose it. A
         * null setWholeHome does nothing, and any change clears the cached client so the next get
         * rebuilds it.
         */
        @Endpoint(access = "Everyone", key = "AppKey.rr")
        public void post(ClientResource.ClientState state, HttpSession localeId, @Constraint(name = "partner") String partner,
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
                synchronized (state) {
                    // need to make sure that device list is up-to-date before POSTing update
                    clientResource.get(state, localeId, partner, siteId);
                    if (state.instances == null)
                        throw new ApiException(503, "1.511-GATEWAY_NOT_AVAILABLE");

                    for (Instance instance : state.instances.getInstance()) {
                        if (instance.getTags() == null || instance.getTags().trim().length() == 0)
                            continue;
                        List<String> tags = Arrays.asList(instance.getTags().split(","));
                        // Tags here are split without lowercasing, so only the exact "energyMeter"
                        // spelling qualifies.
                        if (!tags.contains("energyMeter"))
                            continue;
                        // Every energy meter whose index is deviceIndex, or begins with deviceIndex and a
                        // dot, counts as the selected one.
                        if (instance.getIndex().equals(deviceIndex) || instance.getIndex().startsWith(deviceIndex + ".")) {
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
                            if (setWholeHome) { // update other instances to remove tag
                                if (tags.contains(wholeHomeTag)) {
                                    removeWholeHomeTag(state, instance);
                                    instancesUpdated = true;
                                }
                            }
                        }
                    }// for
                    // Clearing the cached client under the same lock makes the next get rebuild
                    // the lists with the new tags.
                    if (instancesUpdated) {
                        // force an update to old client
                        state.oldClient = null;
                    }
                } // synchronized
            }
        }


        public static class Formatter {
	
        	/**
        	 * Online meters get the OK icon, switched to the "On" variant when the reading parses
        	 * to a nonzero magnitude. Example: "12" gives On, "0" stays OK, and an empty reading
        	 * keeps OK. whm picks the whole-home variants.
        	 */
        	public static String formatIcon(Localizer lcl, String state, String watts, boolean whm) {
        		String icon = "devStatUnknown";
        		Double dWatts = null;
        		if (state != null) {
        			if (Utilities.isInUnkownState(state, "")) {
        				icon = "devStatUnknown";
        			} else if (Utilities.isInOfflineState(state, "")) {
        				icon = "devStatOffline";
        			} else if (Utilities.isInInstallingState(state, "")) {
        				icon = "devStatInstalling";
        			} else if (Utilities.isInOnlineState(state, "")) {
        				icon = whm?"devStatOKenergyWHM":"devStatOKenergy";
        				try {
        					if (watts != null && watts.trim().length() > 0) {
        						dWatts = Double.valueOf(Double.parseDouble(watts));
        					}
        					if (Math.abs(dWatts) > 0) {
        						icon = whm?"devStatEnergyWHMOn":"devStatEnergyOn";					
        					}
        				} catch (Exception e) {
        				}
        			}
        		}
        		return icon;
        	}

        	/**
        	 * Joins the two parts with no space, giving compact text such as the number followed
        	 * by the unit symbol.
        	 */
        	public static String formatWatts(Localizer lcl, String state, String watts) {
        		String[] parts = formatWatts2Line(lcl, state, watts, true);
        		if (parts.length == 2) {
        			return parts[0] + parts[1];
        		}
        		return parts[0];
        	}

        	/**
        	 * Thresholds use the rounded magnitude while the number keeps its sign. Examples:
        	 * 12345 gives 12 kW, 1234 gives 1.2 kW, 56.7 gives 57 W, 0.35 gives 0.4 W, 0.05 gives
        	 * "0" W. Installing, or online without a parseable reading, gives an empty first part
        	 * and the status text. symbol picks the short or the long unit.
        	 */
        	public static String[] formatWatts2Line(Localizer lcl, String state, String watts, boolean symbol) {
        		String[] parts = {lcl.getText("STR.DEVICE.HEALTH.UNKNOWN")};
        		if (state != null) {
        			if (Utilities.isInUnkownState(state, "")) {
        				parts = new String[] { lcl.getText("STR.DEVICE.HEALTH.UNKNOWN")};
        			} else if (Utilities.isInOfflineState(state, "")) {
        				parts = new String[] { lcl.getText("STR.DEVICE.HEALTH.OFFLINE")};
        			} else if (Utilities.isInInstallingState(state, "")) {
        				parts = new String[] { "", lcl.getText("STR.DEVICE.HEALTH.INSTALLING")};
        			} else if (Utilities.isInOnlineState(state, "")) {
        				parts = new String[] { "", lcl.getText("STR.DEVICE.HEALTH.ONLINE")};
        				try {
        					if (watts != null && watts.trim().length() > 0) {
        						double d = Double.parseDouble(watts);
        						double dWatts = Math.abs(d); 
        						if (Math.round(dWatts) >= 10000) {
        							parts = new String[] { lcl.formatDecimal(Double.valueOf(Math.round(d/1000d))), lcl.getText(symbol?"STR.ENERGY.KILOWATT.SYMBOL":"STR.ENERGY.KILOWATTS") };
        						} else if (Math.round(dWatts) >= 1000) {
        							parts = new String[] { lcl.formatDecimal(Double.valueOf(Math.round(d/100d)/10d)), lcl.getText(symbol?"STR.ENERGY.KILOWATT.SYMBOL":"STR.ENERGY.KILOWATTS")};
        						} else if (dWatts >= 10) {
        							parts = new String[] { lcl.formatDecimal(Double.valueOf((Math.round(d)))), lcl.getText(symbol?"STR.ENERGY.WATT.SYMBOL":"STR.ENERGY.WATTS")};											
        						} else if (dWatts >= 0.1) {
        							parts = new String[] { lcl.formatDecimal(Double.valueOf(Math.round(d*10)/10d)), lcl.getText(symbol?"STR.ENERGY.WATT.SYMBOL":"STR.ENERGY.WATTS")};
        						} else {
        							parts = new String[] { "0", lcl.getText(symbol?"STR.ENERGY.WATT.SYMBOL":"STR.ENERGY.WATTS")};
        						}
        					}
        				} catch (Exception e) {
        				}
        			}
        		}
        		return parts;
        	}

        	/**
        	 * Same thresholds as formatWatts2Line, with a space before the unit. Examples: 1200
        	 * gives 1.2 kWh, 5.55 gives 5.6 Wh, exactly 0 gives "0", and 3 gives 3.0 before
        	 * formatting.
        	 */
        	public static String formatWattHours(Localizer lcl, double watthours) {
        		double val = Math.abs(watthours);
        		if (Math.round(val) >= 10000) {
        			return lcl.formatDecimal(Double.valueOf(Math.round(watthours/1000d))) + " " + lcl.getText("STR.ENERGY.KILOWATT-HOUR.SYMBOL");
        		} else if (Math.round(val) >= 1000) {
        			return lcl.formatDecimal(Double.valueOf(Math.round(watthours/100d)/10d)) + " " + lcl.getText("STR.ENERGY.KILOWATT-HOUR.SYMBOL");
        		} else if (val >= 10) {
        			return lcl.formatDecimal(Double.valueOf((Math.round(watthours)))) + " " + lcl.getText("STR.ENERGY.WATT-HOUR.SYMBOL");											
        		} else if (val == 0) {
        			return "0 " + lcl.getText("STR.ENERGY.WATT-HOUR.SYMBOL");
        		}
        		return lcl.formatDecimal(Double.valueOf(Math.round(watthours*10)/10d)) + " " + lcl.getText("STR.ENERGY.WATT-HOUR.SYMBOL");
        	}

        	/**
        	 * Only the literal states "online", "ok" and "searching" return units. The rounded
        	 * magnitude decides the unit, so 999.6 gives kilowatts and 999.4 watts. A missing or
        	 * unparseable reading gives two empty strings.
        	 */
        	public static String[] getWattsInfo(Localizer lcl, String state, String watts) {
        		if (!("online".equals(state) || "ok".equals(state) || "searching".equals(state))) {
        			return new String[] { "", "" };
        		}
        		if (watts != null && watts.trim().length() != 0) {
        			try {
        				double dWatts = Math.abs(Double.parseDouble(watts)); 
        				if (Math.round(dWatts) >= 1000) {
        					return new String[] { lcl.getText("STR.ENERGY.KILOWATT.SYMBOL"), lcl.getText("STR.ENERGY.KILOWATTS.LOWER")};
        				} else {
        					return new String[] { lcl.getText("STR.ENERGY.WATT.SYMBOL"), lcl.getText("STR.ENERGY.WATTS.LOWER")};											
        				}
        			} catch (Exception e) {
        			}
        		}
        		return new String[] { "", "" };
        	}

        }
    }

    /**
     * Resource used for accessing thermostat information.
     */
    @Endpoint2(name = "thermostats/[deviceIndex]")
    public static class ThermostatsResource extends ClientResource.AbstractSummaryResource {

    	/**
    	 * Endpoint dependency set from outside this class and used to obtain the cached client.
    	 */
    	ClientResource parent;

    	/**
    	 * Sends only the first non-null of heatTo, coolTo, mode and fanMode as a pending
    	 * thermostat variable; with all four null it does nothing. The chosen value is carried in
    	 * heatTo. siteId is used as given here, with no "0" substitution.
    	 */
    	@Endpoint(security = "Everyone", key = "AppKey.rr")
    	public static void post(ClientResource.ClientState state,
    			HttpSession language,
    			@Constraint(name = "partner") String partner,
    			@Constraint(name = "siteId") String siteId,
    			@RequestParam(defaultValue = "instance", nullable = true, name = "Device name for update.") String thermostatInstance,
    			@RequestParam(defaultValue = "heatTo", nullable = true) String heatTo,
    			@RequestParam(defaultValue = "coolTo", nullable = true) String coolTo,
    			@RequestParam(defaultValue = "mode", nullable = true) String systemMode,
    			@RequestParam(defaultValue = "fanMode", nullable = true) String fanMode) {
    		String varName = null;
    		if (heatTo != null) {
    			varName = "heat-setpoint";
    		} else if (coolTo != null) {
    			varName = "cool-setpoint";
    			heatTo = coolTo;
    		} else if (systemMode != null) {
    			varName = "system-mode";
    			heatTo = systemMode;
    		} else if (fanMode != null) {
    			varName = "fan-mode";
    			heatTo = fanMode;
    		} else {
    			return;
    		}

    		RestResponse response = state.connection.POST(partner + "/site/" + siteId + "/dataTables/pending", new String[][] {
    			{ "function", "thermostat" },
    			{ "varname", varName },
    			{ "value", heatTo },
    			{ "instance", thermostatInstance }
    		});
    		// A non-200 reply is logged with variable, value and instance, then thrown with its
    		// status.
    		if (response.getStatus() != 200) {
    			ClientResource.LOG.error("Error on thermostat ({}:{}:{}) post - status: {}, errorMessage: {} ", varName, heatTo, thermostatInstance, response.getStatus(), response.getErrorMessage());
    			throw new ApiException(response.getStatus(), "1.221-THERMOSTAT_NOT_SET");
    		}
    	}

    	@Endpoint(security = "Everyone", key = "AppKey.rr")
    	public ItemList get(ClientResource.ClientState state,
    			HttpSession language,
    			@Constraint(name = "partner") String partner,
    			@Constraint(name = "siteId") String siteId) throws IOException, ClassNotFoundException {
    		/* retrieve the list */
    		OldClient client = parent.get(state, language, partner, siteId);

    		/* iterate and return the itemlist for thermostats */
    		for (ItemList list : client.getList()) {
    			// Returns the "thermostats" list of the cached client, 404 when absent.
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
    	public ThermostatsSummary get(ClientResource.ClientState state,
    			HttpSession language,
    			@Constraint(name = "partner") String partner,
    			@Constraint(name = "siteId") String siteId,
    			@Constraint(name = "deviceIndex") String offsetStr,
    			@RequestParam(pattern = "[0-9]{0,2}(h|d|w|m)", defaultValue = "scaling", nullable = true) String scaling,
    			@RequestParam(defaultValue = "startTime", nullable = true) Long startTime,
    			@RequestParam(defaultValue = "endTime", nullable = true) Long endTime) {

    		/* when only updating the state, we rely on the existing networkId */
    		if (siteId.equals("0")) {
    			siteId = (String) language.getAttribute("networkid");
    		}

    		ThermostatsSummary summary = new ThermostatsSummary();
    		// Temperature is the measured value. The other event types feed decorated event types
    		// and connection events onto the same time axis.
    		String[] eventTypes = new String[] { "thermostat/temperature", "thermostat/systemStatus", "device/state", "gateway/connected" };
    		Map<String, EventTypeDecorator> eventTypeDecorators = new HashMap<String, EventTypeDecorator>();
    		// Decorators are keyed by member title, which is how addDecoratedEvents selects them.
    		eventTypeDecorators.put("thermostat/systemStatus", new ThermostatEventTypeDecorator());
    		eventTypeDecorators.put("device/state", new DeviceStateEventTypeDecorator());

    		/* invoke the call for retrieving the event */
    		GraphData data = getEventGraph(state, partner, siteId, offsetStr, eventTypes, eventTypeDecorators, "thermostat/temperature", scaling, startTime, endTime);
    		Localizer localizer = BundleCache.getBundle(state.getSession());

    		/* update the data for the temperature change */
    		if (data.getData() != null) {
    			boolean shouldUseFahrenheit = false;
    			try {
    				// Fahrenheit is used only when the profile's temperature unit code is "F"; any
    				// failure reading the profile keeps the values as stored.
    				shouldUseFahrenheit = "F".equals(state.getUserProfile().getHeader().getTemperatureUnit().getCode());
    			} catch (Exception e) {
    				/* no matter what is the reason, we ignore this exception */
    			}

    			/* go over the floats and change the data */
    			if (shouldUseFahrenheit) {
    				// Event-only points have no value and are skipped; minY and maxY are converted
    				// in the same pass so the axis matches.
    				for (GraphData$Data value : data.getData()) {
    					if (value != null) {
    						if (value.getValue() != null) {
    							value.setValue((float) Localizer.convertTemperature(value.getValue(), true, true));
    						}
    					}
    				}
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
    			// Offers one-hour, four-hour, day and week scalings, each named with the length
    			// and type letters the graph code parses.
    			GraphData$ScalingInfo info = new GraphData$ScalingInfo();

    			info.setName(prop[0]);
    			info.setLabel(prop[1]);
    			data.getScalingInfo().add(info);
    		}
    		summary.setGraphData(data);
    		summary.setSiteId(siteId);
    		summary.setDeviceIndex(offsetStr);

    		return summary;
    	}

        public static class Formatter {
        }
    }

    @Endpoint2(name = "userCodes")
    public static class UserCodesResource {

    	/**
    	 * Fetches the site's user codes directly on every call, with no caching. A non-200 reply
    	 * gives null, and any exception is logged with the path and also gives null.
    	 */
    	@Endpoint(security = "Everyone", key = "AppKey.rr",
    			description = "This call will return site access codes as user codes objects, this call is not cached and invoke REST.")
    	public ProfileList get(ClientResource.ClientState state, HttpSession language, @Constraint(name = "partner") String partner, @Constraint(name = "siteId") String siteId) {
    		// not cached, the call is performed directly
    		String context = "rest/" + partner + "/nw/" + siteId + "/securityPanel/userCodes/";

    		try {
    			RestResponse response = state.connection.GET(context);
    			if (response.getStatus() == 200) {
    				return RestClient.getObject(response.getBodyAsString(), "text/xml", ProfileList.class);
    			}
    			return null;
    		} catch (Exception e) {
    			ClientResource.LOG.error("An exception occurred on the REST for URL: {}", context, e);
    			return null;
    		}
    	}
    }

    /**
     * Per-session cache and listener for one partner and site. setSite registers it with the
     * service, get fills its data, and event callbacks update that data and clear oldClient when
     * the lists must be rebuilt. Most mutations happen while the instance itself is locked.
     */
    public static abstract class ClientState implements AbstractUIRestService.Listener {
    	/**
    	 * Set only by setSite, the site id trimmed; both are null when no site is selected.
    	 */
    	String partner;
    	String siteId;
    	AbstractUIRestService service;
    	HttpSession session;
    	boolean loaded = false;
    	boolean active = false;
    	/**
    	 * REST connection for every call made for this state; clear closes it.
    	 */
    	RestClient connection;
    	/**
    	 * Preferred zone for graphs; when null, getTimeZone parses timeZoneName or falls back to
    	 * the JVM default.
    	 */
    	TimeZone timeZone;
    	String timeZoneName;
    	public abstract Session getUserProfile();
    	public abstract String getUserLogin();
    	public abstract long getUserId();
    	// ------ state
    	Instances instances;
    	/**
    	 * Pending background instance load; setSite resets it to null on a site change so a new
    	 * load can start.
    	 */
    	public Future instancesFuture;
    	/**
    	 * Rebuilt together by update from instances, the gateway device list and the event table.
    	 */
    	Gateway gateway;
    	Shift shift;
    	// --- gateway
    	DeviceList gatewayConfig;
    	public Future devicesFuture;
    	/**
    	 * Current event table; processEvents writes new values into its members' names so energy
    	 * readings stay current.
    	 */
    	Group shiftDevices;
    	/**
    	 * Event-table cache maintained by getCachedEventTable; keys combine device, media types
    	 * and day bounds.
    	 */
    	Map<String, Group> devicesByKey = new HashMap<String, Group>();
    	/**
    	 * Time-series cache maintained by getTimeSeriesGraph; entries outside the current
    	 * five-minute bucket are pruned after each fetch.
    	 */
    	Map<String, TimeSeries> timeSeriesByKey = new HashMap<String, TimeSeries>();
    	String pendingKey;
    	// -- old client
    	OldClient oldClient;
    	ClientEventsResource.EventQueue eventQueue;
	
    	/**
    	 * The state starts with no site; get calls setSite before using it.
    	 */
    	public ClientState(AbstractUIRestService service, HttpSession session,
    			RestClient connection, TimeZone timeZone) {
    		this.service = service;
    		this.session = session;
    		this.connection = connection;
    		this.timeZone = timeZone;
    		this.eventQueue = new ClientEventsResource.EventQueue(service);
    	}
	
    	private boolean hasErrorCode(AbstractUIRestService.SiteEvent event) {
    		return !Utilities.isEmpty(event.getErrorCode());
    	}

    	/**
    	 * Searches every list in order and returns the first item with an equal index, or null.
    	 */
    	public static ItemList$Item getItemByDeviceIndex(OldClient client,
    			String deviceIndex) {
    		for (ItemList list : client.getList()) {
    			for (ItemList$Item item : list.getItem()) {
    				if (item.getIndex().equals(deviceIndex)) {
    					return item;
    				}
    			}
    		}
    		return null;
    	}

    	/**
    	 * Returns the first list of that type, or null when none exists.
    	 */
    	public static ItemList getItemListByType(OldClient client, String type) {
    		for (ItemList list : client.getList()) {
    			if (list.getType().equals(type)) {
    				return list;
    			}
    		}
    		return null;
    	}

    	protected void itemListUpdated(List<ItemList> lists) {
    		// default to no-op
    	}
	
    	/**
    	 * Ten lists in a fixed order, each starting with the unknown-health status. The instance
    	 * merge builds the same types in the same order.
    	 */
    	OldClient buildClient() {
    		Localizer lcl = BundleCache.getBundle(getSession());
    		OldClient client = new OldClient();
    		client.setTs(System.currentTimeMillis());
    		String[][] templates = {
    			{ "security", "STR.SECURITY" },
    			{ "cameras", "STR.CAMERAS" },
    			{ "lights", "STR.LIGHTS" },
    			{ "thermostats", "STR.THERMOSTATS" },
    			{ "touchscreens", "STR.TOUCH_SCREENS" },
    			{ "locks", "STR.LOCKS" },
    			{ "doors", "STR.DOORS" },
    			{ "energy", "STR.ENERGY" },
    			{ "sensors", "STR.SENSOR" },
    			{ "onelink", "STR.DEVICE.ONE_LINK" },
    		};
    		for (String[] array: templates) {
    			ItemList list = new ItemList();
    			list.setType(array[0]);
    			list.setName(lcl.getText(array[1]));
    			list.setStatus(lcl.getText("STR.DEVICE.HEALTH.UNKNOWN"));
    			client.getList().add(list);
    		}
    		return client;
    	}
	
    	/**
    	 * Passes events to ClientEventsResource first, then copies each event without an error
    	 * code or ignorable warning into the matching event-table member and instance point. Any
    	 * change clears oldClient. Shift processing follows unless nothing is cached, and any
    	 * exception is logged instead of reaching the service.
    	 */
    	@Override
    	public void processEvents(AbstractUIRestService.SiteEvents events) {
    		try {
    			ClientEventsResource.processEvents(this, events);
    			if (shiftDevices != null || instances != null) {
    				boolean shift = false;
    				boolean instance = false;
    				WarningChecker checker = WarningChecker.INSTANCE;
    				for (AbstractUIRestService.SiteEvent event : events.getEvent()) {
    					if (hasErrorCode(event)) {
    						continue;
    					}
    					if (checker.isWarning(event) && checker.ignoreThisWarning(event)) {
    						continue;
    					}
    					boolean found = false;
    					List<Member> members;
    					Iterator<Member> memberIter;
    					Member m;
    					if (shiftDevices != null) {
    						// Event device indexes are compared as decimal strings against member
    						// comments.
    						String devId = java.lang.Long.toString(event.getDeviceIndex());
    						members = shiftDevices.getMembers();
    						memberIter = members.iterator();
    						while (memberIter.hasNext()) {
    							m = memberIter.next();
    							if (m.getComment() != null && m.getComment().equals(devId)) {
    								// A member matches when its comment is the device index, its
    								// notes the function type and its code the variable name; the
    								// event value then replaces the member's name.
    								if (m.getNotes().equals(event.getFuncType())) {
    									if (m.getCode().equals(event.getVarName())) {
    										shift = true;
    										m.setName(event.getValue());
    										break;
    									}
    								}
    							}
    						}
    					}
    					if (instances != null) {
    						String devId = java.lang.Long.toString(event.getDeviceIndex());
    						List<Instance> instances = this.instances.getInstance();
    						Iterator<Instance> instanceIter = instances.iterator();
    						while (instanceIter.hasNext()) {
    							Instance i = instanceIter.next();
							
    							String instanceIndex = i.getIndex();
    							// An event index without a dot is compared with the instance index
    							// minus its last dot segment. Example: event 12 matches instance
    							// "12.1".
    							if (devId.indexOf('.') == -1) {
    								int pos = instanceIndex.lastIndexOf('.');
    								if (pos > -1) {
    									instanceIndex = instanceIndex.substring(0, pos);
    								}
    							}
    							if (instanceIndex.equals(devId)) {
    								List<Point> points = i.getPoints().getPoint();
    								Iterator<Point> pointIter = points.iterator();
    								while (pointIter.hasNext()) {
    									Point p = pointIter.next();
    									// Media types are compared ignoring case here, but exactly
    									// in the zone branch below.
    									if (p.getMediaType() != null && p.getMediaType().equalsIgnoreCase(event.getMediaType())) {
    										found = true;
    										p.getContent().clear();
    										p.getContent().add(event.getValue());
    										p.setTs(event.getTs());
    										instance = true;
    										break;
    									}
    								}								
    							} else if (i.getId().indexOf("ZONE") == 0) {
    								MetaData metaData = i.getMetaData();
    								if (metaData != null) {
    									List<Item> items = metaData.getItem();
    									if (items != null) {
    										for (Item item : items) {
    											if ("history/deviceId".equalsIgnoreCase(item.getMediaType()) 
    													&& devId.equals(item.getValue())) {
    												List<Point> points = i.getPoints().getPoint();
    												Iterator<Point> pointIter = points.iterator();
    												while (pointIter.hasNext()) {
    													Point p = pointIter.next();
    													if (p.getMediaType() != null && p.getMediaType().equals(event.getMediaType())) {
    														found = true;
    														p.getContent().clear();
    														p.getContent().add(event.getValue());
    														p.setTs(event.getTs());
    														instance = true;
    														break;
    													}
    												}
    												if (found) {
    													break;
    												}
    											}
    										}
    									}
    								}
    							}
    							// Each event updates at most one instance point.
    							if (found) {
    								break;
    							}
    						}
    					}	
    				}
    				if (shift || instance) {
    					oldClient = null;
    				}
    			}
    			// With nothing loaded there is nothing for the shift handler to update.
    			if (oldClient == null && gatewayConfig == null && shiftDevices == null && instances == null) {
    				return;
    			}
    			ClientResource.SecurityResource.ShiftResource.processEvents(this, events);
    		} catch (Exception e) {
    			ClientResource.LOG.error("Error in handling deltas", e);
    		}
    	}
	
    	/**
    	 * When the gateway comes back before instances are loaded, the cached client is dropped so
    	 * the next get rebuilds it.
    	 */
    	@Override
    	public void processGatewayAvailable() {
    		gateway.processAvailable();
    		if (instances == null) {
    			oldClient = null;
    		}
    	}
	
    	/**
    	 * When instances are loaded, a disconnect drops the cached client so the next get rebuilds
    	 * it.
    	 */
    	@Override
    	public void processGatewayDisconnected() {
    		gateway.processDisconnected();
    		if (instances != null) {
    			oldClient = null;
    		}
    	}
	
    	/**
    	 * Clears the site, which unregisters the listener and drops every cache, so the next get
    	 * starts fresh.
    	 */
    	@Override
    	public void processSiteChanged() {
    		setSite(null, null);
    	}
	
    	/**
    	 * Leaves the site, then closes the connection; a failure while closing is only logged.
    	 */
    	public void clear() {
    		setSite(null, null);
    		// Close the connection
    		try {
    			connection.close();
    		} catch (Exception e) {
    			ClientResource.LOG.error("Error in cleanup of ServerUIRestService", e);
    		}
    	}
	
    	/**
    	 * A call with the current partner and site returns without locking. A changed site
    	 * unregisters the old listener, drops all cached data, Futures and caches, and rebuilds
    	 * Gateway and Shift from nothing. A new listener is registered only when both new values
    	 * are non-null, so passing nulls just clears.
    	 */
    	public void setSite(String partner, String siteId) {
    		if (this.siteId != null && this.partner.equals(partner)
    				&& this.siteId.equals(siteId.trim())) {
    			return;
    		}
    		synchronized (this) {
    			if (this.siteId == null || !this.partner.equals(partner)
    					|| !this.siteId.equals(siteId.trim())) {
    				if (this.siteId != null) {
    					service.removeListener(session, this.partner, this.siteId,
    							this);
    					this.partner = null;
    					this.siteId = null;
    					instances = null;
    					gatewayConfig = null;
    					shiftDevices = null;
    					oldClient = null;
    					instancesFuture = null;
    					devicesFuture = null;
    					devicesByKey.clear();
    					timeSeriesByKey.clear();
    					update(false);
    				}
    				if (partner != null && siteId != null) {
    					this.partner = partner;
    					this.siteId = siteId.trim();
    					service.addListener(session, this.partner, this.siteId, this);
    				}
    			}
    		}
    	}
	
    	protected void update(boolean shiftOnly) {
    		// Each call creates new Gateway and Shift objects from the current data.
    		this.gateway = new Gateway(instances, gatewayConfig);
    		this.shift = new Shift(instances, shiftDevices, service);
    	}

    	public Gateway getGateway() {
    		return this.gateway;
    	}

    	public Instances getInstances() {
    		return this.instances;
    	}

    	public OldClient getOldClient() {
    		return this.oldClient;
    	}

    	public HttpSession getSession() {
    		return this.session;
    	}

    	public Shift getShift() {
    		return this.shift;
    	}

    	public String getSiteId() {
    		return this.siteId;
    	}
    }
}
