/*
 * Describes one zone: identity and descriptive strings, armed and bypassed flags, timing values,
 * battery, loop and signal numbers, a status string and a lazily created list of Account
 * conditions. All values are stored as given with no range checks or links between fields, so a
 * zone may be both armed and bypassed, or hold any battery or signal number.
 */
package com.elnotra.model;

import java.util.ArrayList;
import java.util.List;

public class Zone {

    protected String id;
    protected String name;
    protected String description;
    protected String model;
    protected String type;
    /**
     * These boxed Boolean, Long and Integer fields stay null until set, which lets callers tell an
     * unreported value from false or 0; unboxing a null one throws NullPointerException.
     */
    protected Boolean bypassed;
    protected Boolean armed;
    protected Long lastUpdated;
    protected Long createdAt;
    /**
     * zoneCode and id are separate strings; nothing keeps them in step.
     */
    protected String zoneCode;
    protected Integer batteryLevel;
    protected Integer loopNumber;
    protected Integer signalStrength;
    /**
     * Status is free text, unlike DeviceStatus3, so no fixed set of values is enforced.
     */
    protected String status;
    protected List<Account> conditions;

    /**
     * Creates the list on first call; conditions are added through the returned live list, which
     * has no setter.
     */
    public List<Account> getConditions() {
        if (conditions == null) {
            conditions = new ArrayList<Account>();
        }
        return this.conditions;
    }

    public void setArmed(Boolean value) {
        this.armed = value;
    }

    public void setLoopNumber(Integer value) {
        this.loopNumber = value;
    }

    public void setLastUpdated(Long value) {
        this.lastUpdated = value;
    }

    public void setId(String value) {
        this.id = value;
    }

    public String getId() {
        return id;
    }

    public void setBypassed(Boolean value) {
        this.bypassed = value;
    }

    public void setBatteryLevel(Integer value) {
        this.batteryLevel = value;
    }

    public void setCreatedAt(Long value) {
        this.createdAt = value;
    }

    public void setName(String value) {
        this.name = value;
    }

    public String getName() {
        return name;
    }

    public void setSignalStrength(Integer value) {
        this.signalStrength = value;
    }

    public void setType(String value) {
        this.type = value;
    }

    public String getType() {
        return type;
    }

    public void setZoneCode(String value) {
        this.zoneCode = value;
    }

    public Boolean getArmed() {
        return armed;
    }

    public void setDescription(String value) {
        this.description = value;
    }

    public String getZoneCode() {
        return zoneCode;
    }

    public void setModel(String value) {
        this.model = value;
    }

    public String getDescription() {
        return description;
    }

    public void setStatus(String value) {
        this.status = value;
    }

    public Boolean getBypassed() {
        return bypassed;
    }

    public Long getLastUpdated() {
        return lastUpdated;
    }

    public Long getCreatedAt() {
        return createdAt;
    }

    public Integer getLoopNumber() {
        return loopNumber;
    }

    public String getModel() {
        return model;
    }

    public Integer getBatteryLevel() {
        return batteryLevel;
    }

    public Integer getSignalStrength() {
        return signalStrength;
    }

    public String getStatus() {
        return status;
    }

}
