/*
 * Holds the sensors of one item list, keyed by item index, and derives status counts from them.
 * updateItemList rebuilds the map from the first "sensors" list: it pairs each item with the
 * instance whose id matches the item's device id and builds the sensor through SensorFactory. The
 * count methods then scan that map, and the problem and trouble counts judge each sensor through a
 * SensorDecorator built with the given panel.
 */
package com.elnotra.ui.rest.nga.sensor;

import com.elnotra.model.DeviceList;
import com.elnotra.ui.rest.nga.data.ItemList;
import com.elnotra.ui.rest.nga.data.ItemList$Item;
import com.elnotra.ui.rest.nga.data.v501.Instance;
import com.elnotra.ui.rest.nga.data.v501.Instances;
import com.elnotra.ui.rest.nga.prefs.Preferences;
import com.elnotra.ui.rest.nga.securitypanel.SecurityPanel;
import com.elnotra.ui.rest.nga.util.Utilities;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SensorList {

    /**
     * Handed to each sensor only when updateItemList creates it, so setUserPreferences must be
     * called first for new preferences to reach the sensors.
     */
    private Preferences preferences;
    /**
     * Replaced by a new map on every updateItemList call, so a map obtained earlier from
     * getSensorsMap keeps the previous sensors.
     */
    private Map<String, Sensor> sensors = new HashMap<String, Sensor>();
    private Instances instances;
	private DeviceList bridge;

    public SensorList(Instances instances, DeviceList bridge) {
        this.instances = instances;
        this.bridge = bridge;
    }

    public int getNumberBypassed() {
        int count = 0;

        for (Sensor sensor : getSensorsMap().values()) {
            // Awol and unknown sensors are left out of this and the other plain counts, even when
            // their own flag is set.
            if (!sensor.isAwol() && !sensor.isUnknown() && sensor.isBypassed()) {
                count++;
            }
        }

        return count;
    }

    public int getNumberMotion() {
        int count = 0;

        for (Sensor sensor : getSensorsMap().values()) {
            if (!sensor.isAwol() && !sensor.isUnknown() && sensor.isMotion()) {
                count++;
            }
        }

        return count;
    }

    public int getNumberOpen() {
        int count = 0;

        for (Sensor sensor : getSensorsMap().values()) {
            if (!sensor.isAwol() && !sensor.isUnknown() && sensor.isOpen()) {
                count++;
            }
        }

        return count;
    }

    public int getNumberProblems(SecurityPanel panel) {
        int count = 0;

        for (Sensor sensor : getSensorsMap().values()) {
            // The decorator, not the bare sensor, decides both whether the sensor is counted at
            // all and which problem conditions hold.
            SensorDecorator decorator = new SensorDecorator(null, panel, sensor);

            // A sensor adds 1 however many conditions hold; for example, one that is both awol and
            // low on battery still counts once.
            if (decorator.isInteresting() && (decorator.isAwol() || decorator.isTrouble() || decorator.isLowBattery() || decorator.isTamper() || decorator.isAlarm() || decorator.isTripped())) {
                count++;
            }
        }

        return count;
    }

    public int getNumberTripped() {
        int count = 0;

        for (Sensor sensor : getSensorsMap().values()) {
            if (!sensor.isAwol() && !sensor.isUnknown() && sensor.isTripped()) {
                count++;
            }
        }

        return count;
    }

    public int getNumberTrouble(SecurityPanel panel) {
        int count = 0;

        for (Sensor sensor : getSensorsMap().values()) {
            SensorDecorator decorator = new SensorDecorator(null, panel, sensor);

            if (decorator.isInteresting() && (decorator.isAwol() || decorator.isAlarm() || decorator.isTamper() || decorator.isTrouble() || decorator.isLowBattery() || decorator.isTripped())) {
                count++;
            }
        }

        return count;
    }

    public Sensor getSensorById(String id) {
        // Returns null when no sensor is stored under this index, including before the first
        // updateItemList call.
        return getSensorsMap().get(id);
    }

    public Map<String, Sensor> getSensorsMap() {
        return sensors;
    }

    public void setUserPreferences(Preferences preferences) {
        this.preferences = preferences;
    }

    public void updateItemList(List<ItemList> itemLists) {
        // Because the map starts empty, a null itemLists, or one with no "sensors" list, leaves no
        // sensors at all.
        this.sensors = new HashMap<String, Sensor>();

        if (itemLists != null) {
            // only the first list of type "sensors" is used
            for (ItemList itemTypes : itemLists) {
                if (itemTypes.getType().equals("sensors")) {
                    for (ItemList$Item item : itemTypes.getItem()) {
                        Instance instance = Utilities.getInstanceById(this.instances, item.getDevId());

                        Sensor sensor = SensorFactory.getInstance(item, instance);
                        sensor.setUserPreference(this.preferences);

                        // If two items share an index, the later item overwrites the earlier one.
                        this.sensors.put(item.getIndex(), sensor);
                    }
                    break;
                }
            }
        }
    }
}
