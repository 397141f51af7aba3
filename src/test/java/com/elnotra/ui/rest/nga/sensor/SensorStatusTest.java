/*
 * Tests sensor classification, status text, icon, sort order, counts, bypass and panel-driven
 * alarms through SensorFactory, SensorList and SensorDecorator. It reuses SecurityPanelTest's
 * builders for instances, items and preferences. The sensor helper builds a zone 7 instance,
 * overwrites any extra points and asks the factory for the matching sensor. assertShown then
 * checks the English text together with the icon and sort order. Decorated sensors combine a
 * Gateway, a panel and a sensor, and the decorator rereads gateway state each time it is asked.
 */
package com.elnotra.ui.rest.nga.sensor;

import static com.elnotra.ui.rest.nga.securitypanel.SecurityPanelTest.instance;
import static com.elnotra.ui.rest.nga.securitypanel.SecurityPanelTest.item;
import static com.elnotra.ui.rest.nga.securitypanel.SecurityPanelTest.prefs;
import static com.elnotra.ui.rest.nga.securitypanel.SecurityPanelTest.sensorInstance;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.elnotra.i18n.BundleCache;
import com.elnotra.i18n.Localizer;
import com.elnotra.model.DeviceList;
import com.elnotra.ui.rest.nga.data.ItemList;
import com.elnotra.ui.rest.nga.data.ItemList$Item;
import com.elnotra.ui.rest.nga.data.v501.Function;
import com.elnotra.ui.rest.nga.data.v501.Functions;
import com.elnotra.ui.rest.nga.data.v501.Instance;
import com.elnotra.ui.rest.nga.data.v501.InstanceStatus;
import com.elnotra.ui.rest.nga.data.v501.Instances;
import com.elnotra.ui.rest.nga.data.v501.Point;
import com.elnotra.ui.rest.nga.gateway.Gateway;
import com.elnotra.ui.rest.nga.securitypanel.SecurityPanel;
import com.elnotra.ui.rest.nga.securitypanel.VistaPanel;

import java.util.Arrays;

import org.junit.Test;

/** Sensor kinds, status text and icon precedence, counts, bypass and the panel-based alarm, as SensorResource shows them. */
public class SensorStatusTest {

    /**
     * Every expected status text, such as "Open" or "Tripped", is the en_US rendering from this
     * localizer.
     */
    final Localizer en = BundleCache.getBundle("en_US");

    /** A sensor built by the list as the UI state builds it; extra points are set on the instance. */
    static Sensor sensor(String mediaType, String value, String... points) {
        // Each sensor built here is zone 7 with id "zone7", which matches the item below and the
        // breached-zone list in the alarm test.
        Instance instance = sensorInstance("zone7", "7", mediaType, value);
        for (int i = 0; i < points.length; i += 2) {
            set(instance, points[i], points[i + 1]);
        }
        return SensorFactory.getInstance(item("7", "zone7", "Sensor"), instance);
    }

    static void set(Instance instance, String mediaType, String value) {
        // Points of the same media type are removed first, so setting bypass/bypassed replaces the
        // default "0" from sensorInstance instead of adding a second point.
        instance.getPoints().getPoint().removeIf(p -> mediaType.equals(p.getMediaType()));
        Point point = new Point();
        point.setMediaType(mediaType);
        point.setValue(value);
        point.setTs(System.currentTimeMillis());
        instance.getPoints().getPoint().add(point);
    }

    void assertShown(Sensor sensor, String text, String icon, int order) {
        assertEquals(text, sensor.getStatusText(en));
        assertEquals(icon, sensor.getIcon());
        assertEquals(order, sensor.getSortOrder());
    }

    @Test
    public void kindComesFromThePointsThenTheButtonTypes() {
        assertTrue(sensor("sensor/doorWindow", "0") instanceof DoorWindowSensor);
        assertTrue(sensor("sensor/motion", "0") instanceof MotionSensor);
        assertTrue(sensor("sensor/fire", "0") instanceof FireSensor);
        assertTrue(sensor("sensor/generic", "0") instanceof GenericSensor);
        // This instance has only a sensor/group point and borrows zone metadata from another built
        // sensor; with zone data the factory makes a button sensor.
        Instance button = instance("zone8", "8.1", InstanceStatus.OK, "sensor/group", "sma:34");
        button.setMetaData(sensorInstance("zone8", "8", "x", "0").getMetaData());
        assertTrue(SensorFactory.getInstance(item("8", "zone8", "Remote"), button) instanceof ButtonRemoteSensor);
        ItemList$Item silent = item("8", "zone8", "Panic");
        // The hardware type on the item turns the same button instance into the silent variant.
        silent.setHwType("ButtonSilentZone");
        assertTrue(SensorFactory.getInstance(silent, button) instanceof ButtonSilentSensor);
        // without a zone only the item is known
        assertTrue(SensorFactory.getInstance(item("9", "zone9", "x"), instance("zone9", "9.1", InstanceStatus.OK)) instanceof SensorBasedOnItem);
    }

    @Test
    public void stateTextsFollowTheKind() {
        assertShown(sensor("sensor/doorWindow", "1"), "Open", "devStatOpen", 30);
        // The value "closed" reads as closed, while "1", "motion" and "alarm" read as active for
        // their kinds.
        assertShown(sensor("sensor/doorWindow", "closed"), "Closed", "devStatOK", 0);
        assertShown(sensor("sensor/motion", "motion"), "Motion", "devStatMotion", 20);
        assertShown(sensor("sensor/motion", "0"), "No Motion", "devStatOK", 0);
        assertShown(sensor("sensor/fire", "alarm"), "Tripped", "devStatTamper", 90);
        // A masked open door shows "Okay", but its icon and sort order stay those of an open door.
        assertShown(sensor("sensor/doorWindow", "1", "mask/masked", "1"), "Okay", "devStatOpen", 30);
    }

    @Test
    public void problemsTakePrecedenceInTheirOrder() {
        // Problems prefix the state text. Bypass keeps the open icon and order 30. Tamper, at 80,
        // outranks low battery, at 70, so only tamper shows when both are set.
        assertShown(sensor("sensor/doorWindow", "1", "bypass/bypassed", "1"), "Bypassed, Open", "devStatOpen", 30);
        assertShown(sensor("sensor/doorWindow", "0", "battery/low", "1", "tamper/tampered", "1"), "Tampered, Closed", "devStatTamper", 80);
        // The battery value "low" counts as low, not only "1".
        assertShown(sensor("sensor/doorWindow", "0", "battery/low", "low"), "Low Battery, Closed", "devStatLowBatt", 70);
        assertShown(sensor("sensor/motion", "1", "trouble/troubled", "1"), "Trouble, Motion", "devStatTamper", 75);
        Sensor offline = sensor("sensor/doorWindow", "1", "tamper/tampered", "1");
        offline.getInstance().setStatus(InstanceStatus.OFFLINE);
        // Offline replaces the whole text and hides the tamper, though the order stays 80.
        assertShown(offline, "Offline", "devStatOffline", 80);
        assertTrue(offline.isAwol());
    }

    @Test
    public void countsLeaveOutSensorsThatAreOffline() {
        Instances instances = new Instances();
        instances.getInstance().add(sensorInstance("zone1", "1", "sensor/doorWindow", "1"));
        // This door reports "open", but its instance is set to MISSING below, so it is left out of
        // the open count.
        instances.getInstance().add(sensorInstance("zone2", "2", "sensor/doorWindow", "open"));
        instances.getInstance().add(sensorInstance("zone3", "3", "sensor/motion", "1"));
        // A glass sensor with "1" is counted as tripped, not open.
        instances.getInstance().add(sensorInstance("zone4", "4", "sensor/glass", "1"));
        instances.getInstance().get(1).setStatus(InstanceStatus.MISSING);
        ItemList list = new ItemList();
        list.setType("sensors");
        for (int i = 1; i <= 4; i++) {
            list.getItem().add(item(String.valueOf(i), "zone" + i, "S" + i));
        }
        SensorList sensors = new SensorList(instances, new DeviceList());
        sensors.updateItemList(Arrays.asList(list));
        // Sensor ids take the form "sensor-" followed by the item index.
        assertEquals("sensor-2", sensors.getSensorById("2").getId());
        assertEquals(1, sensors.getNumberOpen());
        assertEquals(1, sensors.getNumberMotion());
        assertEquals(1, sensors.getNumberTripped());
        SecurityPanel panel = new VistaPanel(instance("panel2", "2.1", InstanceStatus.OK, "panel/alarm", "ok"));
        // the offline door and the tripped glass-break sensor are problems
        assertEquals(2, sensors.getNumberProblems(panel));
    }

    @Test
    public void bypassUsesTheInstanceFunctionsAndTheRewrittenPoint() {
        Sensor door = sensor("sensor/doorWindow", "0");
        Functions functions = new Functions();
        for (String mediaType : new String[] { "bypass/bypass", "bypass/cancelBypass" }) {
            Function function = new Function();
            function.setMediaType(mediaType);
            functions.getFunction().add(function);
        }
        door.getInstance().setFunctions(functions);
        // The bypass function is looked up on the instance by the target value: "1" gives bypass,
        // "0" gives cancel.
        assertEquals("bypass/bypass", door.getBypassFunction("1").getMediaType());
        assertEquals("bypass/cancelBypass", door.getBypassFunction("0").getMediaType());
        // updateBypassPoint rewrites the instance's bypass point, and isBypassed reads the new
        // value back.
        door.updateBypassPoint("1");
        assertTrue(door.isBypassed());
        door.updateBypassPoint("0");
        assertFalse(door.isBypassed());
    }

    @Test
    public void panelBreachAlarmsTheZoneUnlessItsButtonDelayRuns() {
        Instances site = new Instances();
        // The site holds a gateway instance reporting "Connected"; the last step changes this
        // point on the same instance.
        site.getInstance().add(instance("gw", "1.1", InstanceStatus.OK, "gateway/connected", "Connected"));
        Gateway gateway = new Gateway(site, new DeviceList());
        // The breached zones "5,7" include zone 7, so a decorated zone 7 sensor is in alarm during
        // the burglary alarm.
        SecurityPanel panel = new VistaPanel(instance("panel2", "2.1", InstanceStatus.OK, "panel/alarm", "burglary alarm",
                "panel/breachedZones", "5,7"));
        Sensor door = new SensorDecorator(gateway, panel, sensor("sensor/doorWindow", "1"));
        assertTrue(door.isAlarm());
        // The alarm prefixes the state text and takes icon devStatAlarm with the top order of 100.
        assertShown(door, "Alarm, Open", "devStatAlarm", 100);

        // a silent button with a holdup delay from the preferences stays quiet during the delay
        Instance buttonInstance = sensorInstance("zone7", "7", "sensor/group", "0");
        ItemList$Item buttonItem = item("7", "zone7", "Panic");
        buttonItem.setHwType("ButtonSilentZone");
        Instances instances = new Instances();
        instances.getInstance().add(buttonInstance);
        ItemList list = new ItemList();
        list.setType("sensors");
        list.getItem().add(buttonItem);
        SensorList sensors = new SensorList(instances, new DeviceList());
        // The holdup delay of 600 is set on the list before the item list is applied. The silent
        // button, also in zone 7, is still inside its delay and reports no alarm.
        sensors.setUserPreferences(prefs("service/alert/delay/holdup", "600"));
        sensors.updateItemList(Arrays.asList(list));
        assertFalse(new SensorDecorator(gateway, panel, sensors.getSensorById("7")).isAlarm());

        set(site.getInstance().get(0), "gateway/connected", "Disconnected");
        assertEquals("Unknown", door.getStatusText(en));
    }
}
