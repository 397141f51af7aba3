/*
 * Tests how SecurityPanel subclasses derive arm state, arm options, alarm state, sounds and
 * warnings from gateway Instance objects built by hand, whose points are media-type and value
 * pairs. A few static builders assemble instances, preferences and device lists. SensorStatusTest
 * also imports these builders, so changing their shape affects both test classes. Each test builds
 * a fresh panel and reads tokens, string keys, option maps and lists from it. The preference tests
 * call setUserPreference before they read, and the sensor test attaches a SensorList before it
 * reads counts and protest lists.
 */
package com.elnotra.ui.rest.nga.securitypanel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.elnotra.model.Device;
import com.elnotra.model.DeviceList;
import com.elnotra.ui.rest.nga.data.ItemList;
import com.elnotra.ui.rest.nga.data.ItemList$Item;
import com.elnotra.ui.rest.nga.data.v501.Instance;
import com.elnotra.ui.rest.nga.data.v501.InstanceStatus;
import com.elnotra.ui.rest.nga.data.v501.Instances;
import com.elnotra.ui.rest.nga.data.v501.Item;
import com.elnotra.ui.rest.nga.data.v501.MetaData;
import com.elnotra.ui.rest.nga.data.v501.Point;
import com.elnotra.ui.rest.nga.data.v501.Points;
import com.elnotra.ui.rest.nga.prefs.Preferences;
import com.elnotra.ui.rest.nga.sensor.SensorList;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;

/** The panel's arm-state, arm-option, alarm and warning rules, on panel instances as the gateway sends them. */
public class SecurityPanelTest {

    /** An instance whose points carry their text as the XML value (content left empty), ts now. */
    public static Instance instance(String id, String index, InstanceStatus status, String... points) {
        // The id also serves as the display name, so builders need no separate name argument.
        Instance instance = new Instance();
        instance.setId(id);
        instance.setIndex(index);
        instance.setName(id);
        instance.setStatus(status);
        instance.setPoints(new Points());
        // The varargs are read as alternating media type and value, so the array must have even
        // length; with an odd count, points[i + 1] is out of bounds on the last step. For example,
        // ("panel/arm", "off") yields one point.
        for (int i = 0; i < points.length; i += 2) {
            Point point = new Point();
            point.setMediaType(points[i]);
            point.setValue(points[i + 1]);
            // Each point is stamped with the current wall-clock time, so tests that shift a clock
            // relative to System.currentTimeMillis() measure from roughly when the instance was
            // built.
            point.setTs(System.currentTimeMillis());
            instance.getPoints().getPoint().add(point);
        }
        return instance;
    }

    /**
     * Every panel built here shares id "panel2", index "2.1" and status OK; the factory test
     * expects getId() to yield 2 from these values.
     */
    static Instance panelInstance(String... points) {
        return instance("panel2", "2.1", InstanceStatus.OK, points);
    }

    /**
     * VistaPanel is the default panel type for most assertions, so results here reflect Vista's
     * rules unless a test wraps the instance in another class.
     */
    static SecurityPanel vista(String... points) {
        return new VistaPanel(panelInstance(points));
    }

    /**
     * The arguments are alternating key and value, stored in a HashMap that the anonymous
     * Preferences captures, so later setPreference calls are visible to getPreference. Unknown
     * keys return null. setPreference returns true only when it replaced an existing non-null
     * value, so setting a new key returns false.
     */
    public static Preferences prefs(String... pairs) {
        Map<String, String> map = new HashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            map.put(pairs[i], pairs[i + 1]);
        }
        return new Preferences() {
            public String getPreference(String key) {
                return map.get(key);
            }

            public boolean setPreference(String key, String value) {
                return map.put(key, value) != null;
            }
        };
    }

    /**
     * The firmware version is fixed, so only the description and serial number vary between
     * devices; the factory assertions depend on these two fields.
     */
    static Device device(String description, String serial) {
        Device device = new Device();
        device.setDescription(description);
        device.setFirmwareVersion("5.0");
        device.setSerialNumber(serial);
        return device;
    }

    @Test
    public void factoryPicksThePanelByDeviceNameOnTheSecurityPanelInstance() {
        Instances instances = new Instances();
        Instance panel = panelInstance("panel/arm", "off");
        // The securityPanel tag marks this as the panel instance; the test expects the factory to
        // hand this same object back through getPanelInstance().
        panel.setTags("securityPanel,security");
        instances.getInstance().add(panel);
        DeviceList devices = new DeviceList();
        devices.getDevices().add(device("gateway", "GW1"));
        // The gateway device comes first and is passed over; the panel description on the second
        // device decides which subclass the factory returns.
        devices.getDevices().add(device("vista-a3g-lwg-panel", "PN1"));
        SecurityPanel chosen = SecurityPanelFactory.getInstance(instances, devices);
        assertTrue(chosen instanceof VistaA3gLwgPanel);
        assertEquals(panel, chosen.getPanelInstance());
        // Vista A3G LWG panels are expected to allow arming during a life-safety alarm and to take
        // id 2 from the panel instance.
        assertTrue(chosen.getAllowArmDuringLifeSafetyAlarm());
        assertEquals(2L, chosen.getId());

        // The same "dsc-panel" description gives DSCLgwPanel with serial "CSMAP" and plain
        // DSCPanel with any other serial. An unrecognised description gives null rather than a
        // fallback panel.
        devices.getDevices().set(1, device("dsc-panel", "CSMAP"));
        assertTrue(SecurityPanelFactory.getInstance(instances, devices) instanceof DSCLgwPanel);
        devices.getDevices().set(1, device("dsc-panel", "x"));
        assertTrue(SecurityPanelFactory.getInstance(instances, devices) instanceof DSCPanel);
        devices.getDevices().set(1, device("unknown-panel", "x"));
        assertNull(SecurityPanelFactory.getInstance(instances, devices));
    }

    @Test
    public void armStateTokensAndSummaryKeys() {
        // An arm value of "off" with an alarm value of "okay" counts as disarmed with no alarm.
        assertEquals("disarmed", vista("panel/arm", "off", "panel/alarm", "okay").getArmStateToken());
        // noEntryDelay "On" on an away-armed panel selects the NO.ENTRY.DELAY summary key instead
        // of the plain away key.
        SecurityPanel away = vista("panel/arm", "away", "panel/alarm", "ok", "panel/noEntryDelay", "On");
        assertEquals("armed", away.getArmStateToken());
        assertEquals("STR.SERVER.ARMED.AWAY.NO.ENTRY.DELAY", away.getSummaryStatusStringKey());
        // The arm value "night stay" contains a space and still maps to its own summary key.
        assertEquals("STR.SERVER.ARMED.NIGHT.STAY", vista("panel/arm", "night stay", "panel/alarm", "ok").getSummaryStatusStringKey());
        assertEquals("STR.SERVER.SUBDISARMED", vista("panel/arm", "subdisarmed", "panel/alarm", "ok").getSummaryStatusStringKey());

        // an alarm shows as "alarm" unless the panel is already disarmed with alarm
        assertEquals("alarm", vista("panel/arm", "away", "panel/alarm", "burglary alarm").getArmStateToken());
        SecurityPanel disarmedWithAlarm = vista("panel/arm", "disarmed_with_alarm", "panel/alarm", "burglary alarm");
        assertEquals("disarmed", disarmedWithAlarm.getArmStateToken());
        // A panel that is disarmed with an alarm reports the uncleared-alarm key as its sensor
        // status, even though its arm token reads "disarmed".
        assertEquals("STR.SERVER.UNCLEARED.ALARM", disarmedWithAlarm.getSensorStatusStringKey());
        // a missing alarm point counts as an alarm
        assertTrue(vista("panel/arm", "off").isAlarm());
    }

    @Test
    public void offlineStatusWinsAndAMissingStatusIsNotOffline() {
        SecurityPanel panel = vista("panel/arm", "away", "panel/alarm", "ok");
        assertFalse(panel.isOffline());
        // A null instance status is not treated as offline, so the arm token still comes from the
        // arm point.
        panel.getPanelInstance().setStatus(null);
        assertFalse(panel.isOffline());
        assertEquals("armed", panel.getArmStateToken());
        // OFFLINE, MISSING and UNKNOWN each replace an armed token with "offline".
        for (InstanceStatus status : new InstanceStatus[] { InstanceStatus.OFFLINE, InstanceStatus.MISSING, InstanceStatus.UNKNOWN }) {
            panel.getPanelInstance().setStatus(status);
            assertEquals("offline", panel.getArmStateToken());
        }
        // A panel built with no instance at all counts as offline.
        assertTrue(new VistaPanel(null).isOffline());
    }

    @Test
    public void armOptionsFollowTheArmAndAlarmState() {
        SecurityPanel disarmed = vista("panel/arm", "off", "panel/alarm", "okay");
        // The option keys are compared as an ordered list, so order matters. A disarmed panel puts
        // the label entry first, then away and stay; an armed panel lists off before the label
        // entry.
        assertEquals(Arrays.asList(SecurityPanel.ARM_OPTIONS_LABEL_KEY, "away", "stay"), new ArrayList<>(disarmed.getCurrentArmOptions().keySet()));
        assertEquals("STR.PANEL.ARM", disarmed.getArmLabelStringKey());

        SecurityPanel armed = vista("panel/arm", "stay", "panel/alarm", "okay");
        assertEquals(Arrays.asList("off", SecurityPanel.ARM_OPTIONS_LABEL_KEY), new ArrayList<>(armed.getCurrentArmOptions().keySet()));
        assertEquals("STR.PANEL.DISARM", armed.getArmLabelStringKey());

        SecurityPanel subDisarmed = vista("panel/arm", "subdisarmed", "panel/alarm", "okay");
        assertEquals("STR.PANEL.ARM_DISARM", subDisarmed.getArmLabelStringKey());
        // The one is subtracted because the map also holds the label entry, so a subdisarmed panel
        // offers three real options.
        assertEquals(3, subDisarmed.getCurrentArmOptions().size() - 1);

        // disarmed during a burglary alarm: only disarm is offered
        SecurityPanel alarm = vista("panel/arm", "off", "panel/alarm", "burglary alarm");
        assertEquals(Arrays.asList("off", SecurityPanel.ARM_OPTIONS_LABEL_KEY), new ArrayList<>(alarm.getCurrentArmOptions().keySet()));

        // a fire alarm on a panel that allows arming during life-safety alarms offers arming too
        SecurityPanel fire = vista("panel/arm", "off", "panel/alarm", "fire");
        assertEquals("STR.PANEL.ARM_DISARM", fire.getArmLabelStringKey());
        assertTrue(fire.getCurrentArmOptions().containsKey("away"));
        // DSCPanel does not allow arming during a fire alarm, so the same fire state that gives
        // ARM_DISARM on Vista gives only DISARM here.
        SecurityPanel fireNoArm = new DSCPanel(panelInstance("panel/arm", "off", "panel/alarm", "fire"));
        assertEquals("STR.PANEL.DISARM", fireNoArm.getArmLabelStringKey());

        SecurityPanel uncleared = new DSCPanel(panelInstance("panel/arm", "disarmed_with_alarm", "panel/alarm", "intrusion"));
        // Option values are label string keys; for a panel that is disarmed with an alarm, the
        // "off" option is labelled as clearing the alarm.
        assertEquals("STR.PANEL.CLEAR_ALARM", uncleared.getCurrentArmOptions().get("off"));

        // panel troubles let a disarmed panel (that allows it) offer disarm as well
        SecurityPanel trouble = new DSCPanel(panelInstance("panel/arm", "off", "panel/alarm", "ok", "ac/failure", "failed"));
        assertEquals("STR.PANEL.ARM_DISARM", trouble.getArmLabelStringKey());
        // The same troubled instance wrapped in SimonXtPanel keeps the plain ARM label, so whether
        // a trouble adds disarm depends on the panel class.
        assertEquals("STR.PANEL.ARM", new SimonXtPanel(trouble.getPanelInstance()).getArmLabelStringKey());
    }

    @Test
    public void disarmNeedsThePinAndBusyKeysNameTheTarget() {
        SecurityPanel panel = vista("panel/arm", "away", "panel/alarm", "okay");
        assertTrue(panel.actionRequiresPIN("off"));
        // "Disarmed" also needs the PIN, so disarm is recognised by more than the exact "off"
        // token.
        assertTrue(panel.actionRequiresPIN("Disarmed"));
        assertFalse(panel.actionRequiresPIN("away"));
        assertEquals("STR.PANEL.DISARMING", panel.getBusyStateStringKey("off"));
        assertEquals("STR.PANEL.ARMING_STAY", panel.getBusyStateStringKey("stay"));
        // A null target gives the arming-away busy key.
        assertEquals("STR.PANEL.ARMING_AWAY", panel.getBusyStateStringKey(null));
    }

    @Test
    public void quickArmIsReadFromThePointValue() {
        assertTrue(vista("panel/quickArmEnabled", "1").isQuickArmEnabled());
        assertFalse(vista("panel/quickArmEnabled", "0").isQuickArmEnabled());
        // With no quickArm point at all, quick arm reads as false.
        assertFalse(vista("panel/arm", "off").isQuickArmEnabled());
        // vista() with no arguments yields an instance with an empty point list, which the test
        // fills with a point that has content but no value.
        SecurityPanel content = vista();
        Point point = new Point();
        point.setMediaType("panel/quickArmEnabled");
        point.getContent().add(Integer.valueOf(0));
        content.getPanelInstance().getPoints().getPoint().add(point);
        // A point holding Integer 0 in its content, with no value set, also reads as disabled.
        assertFalse(content.isQuickArmEnabled());
    }

    @Test
    public void panicAlarmsWaitForTheirDelayAndAlarmsPickTheirSound() {
        // without preferences an audible panic waits 30 minutes before it shows
        SecurityPanel panic = vista("panel/arm", "away", "panel/alarm", "police");
        assertTrue(panic.isAlarmDelayed());
        // While the panic delay runs, isAlarm is false and the token stays "armed".
        assertFalse(panic.isAlarm());
        assertEquals("armed", panic.getArmStateToken());
        // A delay of "0" makes the panic alarm show at once.
        panic.setUserPreference(prefs("service/alert/delay/panic", "0"));
        assertTrue(panic.isAlarm());
        assertEquals(SecurityPanelAlarmStatus.AUDIBLE_PANIC, panic.getAlarmState());
        assertEquals("alarmPanic", panic.getCurrentlyPlayingSound());
        panic.setUserPreference(prefs("service/alert/delay/panic", "120"));
        // The preference is read in seconds and returned in milliseconds, so "120" becomes 120000.
        assertEquals(120000L, panic.getAlarmDelayTs());
        // Moving the alarm clock 121 s past now exceeds the 120 s delay, so the alarm is no longer
        // delayed.
        panic.setAlarmNowTimestamp(System.currentTimeMillis() + 121000L);
        assertFalse(panic.isAlarmDelayed());

        // "Fire Alarm" with capitals still picks the fire sound. "co" picks alarmTemporal4, "exit
        // fault" picks the burglary sound, and an empty alarm value falls back to the panic sound.
        assertEquals("alarmFire", vista("panel/alarm", "Fire Alarm").getCurrentlyPlayingSound());
        assertEquals("alarmTemporal4", vista("panel/alarm", "co").getCurrentlyPlayingSound());
        assertEquals("alarmBuglary", vista("panel/alarm", "exit fault").getCurrentlyPlayingSound());
        assertEquals("alarmPanic", vista("panel/alarm", "").getCurrentlyPlayingSound());
        // With the alarm at ok, the entryExitDelay point decides between entry and exit sounds;
        // with neither, the sound is the empty string.
        assertEquals("entryDelay", vista("panel/alarm", "ok", "panel/entryExitDelay", "entry").getCurrentlyPlayingSound());
        assertEquals("exitDelay", vista("panel/alarm", "ok", "panel/entryExitDelay", "exit").getCurrentlyPlayingSound());
        assertEquals("", vista("panel/alarm", "ok").getCurrentlyPlayingSound());
        assertEquals("STR.SERVER.FIRE.ALARM", vista("panel/alarm", "fire").getSensorStatusStringKey());
    }

    @Test
    public void warningsComeFromTheTroublePoints() {
        List<List<String>> messages = new ArrayList<>();
        // "OK" for AC failure and "0" for tamper give no warning, and battery "1" gives one. The
        // trouble list splits on commas: the blank entry is dropped, "comm failure:system:0" gets
        // the offline icon, and "x" stays its own message, for three entries in all.
        vista("ac/failure", "OK", "battery/low", "1", "tamper/tampered", "0", "trouble/trouble-list", "comm failure:system:0, ,x").getMessagesList(messages);
        assertEquals(3, messages.size());
        // Each message is a list of text and then icon name.
        assertEquals(Arrays.asList("low battery:system:0", "devStatLowBatt"), messages.get(0));
        assertEquals(Arrays.asList("comm failure:system:0", "devStatOffline"), messages.get(1));
        assertEquals("x", messages.get(2).get(0));
    }

    @Test
    public void sensorsGiveTheStatusKeyAndTheProtestList() {
        Instances instances = new Instances();
        // Door "1" is open, motion "1" is active, and fire "0" is idle, so each count below is one
        // or zero.
        instances.getInstance().add(sensorInstance("door3", "1", "sensor/doorWindow", "1"));
        instances.getInstance().add(sensorInstance("motion4", "2", "sensor/motion", "1"));
        instances.getInstance().add(sensorInstance("smoke5", "3", "sensor/fire", "0"));
        ItemList list = new ItemList();
        list.setType("sensors");
        list.getItem().add(item("3", "door3", "Front Door"));
        list.getItem().add(item("4", "motion4", "Hall Motion"));
        list.getItem().add(item("5", "smoke5", "Smoke"));
        // SensorList joins the instances with the item list, matching each item's devId to an
        // instance id, to give each sensor its display name.
        SensorList sensors = new SensorList(instances, new DeviceList());
        sensors.updateItemList(Arrays.asList(list));

        SecurityPanel panel = vista("panel/arm", "off", "panel/alarm", "okay");
        panel.setSensorList(sensors);
        assertEquals(1, panel.getSensorNumberOpen());
        assertEquals(1, panel.getSensorNumberMotion());
        assertEquals("STR.SENSOR.OPEN", panel.getSensorStatusStringKey());
        // Stay arming protests only the open door; away also protests the active motion sensor, so
        // its list holds both names.
        assertEquals(Arrays.asList("Front Door"), panel.getProtestList("stay"));
        List<String> away = panel.getProtestList("away");
        assertEquals(2, away.size());
        assertTrue(away.contains("Hall Motion"));
    }

    public static Instance sensorInstance(String id, String zone, String mediaType, String value) {
        // The index is the digits of the id followed by ".1", so "door3" becomes "3.1". Each
        // sensor also gets a bypass/bypassed point of "0", and the zone goes into metadata as
        // panel/zoneId. The zone argument need not match the digits in the id.
        Instance sensor = instance(id, id.replaceAll("\\D", "") + ".1", InstanceStatus.OK, mediaType, value, "bypass/bypassed", "0");
        sensor.setMetaData(new MetaData());
        Item item = new Item();
        item.setMediaType("panel/zoneId");
        item.setName("panel/zoneId");
        item.setValue(zone);
        sensor.getMetaData().getItem().add(item);
        return sensor;
    }

    public static ItemList$Item item(String index, String devId, String name) {
        ItemList$Item item = new ItemList$Item();
        item.setIndex(index);
        item.setDevId(devId);
        item.setName(name);
        // Every item is created with status "ok", so item status does not vary between tests.
        item.setStatus("ok");
        return item;
    }
}
