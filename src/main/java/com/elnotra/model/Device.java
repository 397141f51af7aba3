/*
 * Device resource: BaseResource metadata plus identity, hardware, network, placement and state
 * fields for one device. All members are plain accessors with no validation or conversion. The
 * only non-text values are lastSeen, status, location and type; every other field is a String.
 */
package com.elnotra.model;

public class Device extends BaseResource {
    protected String accountId;
    /**
     * configuration and mode are plain strings; nothing here links mode to status.
     */
    protected String configuration;
    protected String description;
    /**
     * Firmware and hardware versions are opaque strings; nothing here parses or compares them.
     */
    protected String firmwareVersion;
    protected String hardwareVersion;
    /**
     * ipAddress and macAddress are stored as text; no address format is checked here.
     */
    protected String ipAddress;
    protected String label;
    /**
     * Primitive long, so a device never given a value reports 0 rather than null, and callers
     * cannot tell unset from an actual 0.
     */
    protected long lastSeen;
    /**
     * setLocation and getLocation pass the ContactGroup reference through without copying it.
     */
    protected ContactGroup location;
    protected String macAddress;
    protected String mode;
    protected String model;
    protected String name;
    protected String note;
    protected String region;
    protected String serialNumber;
    /**
     * Kept as text rather than a number, so no range is enforced.
     */
    protected String signalStrength;
    /**
     * Status is the enum itself; DeviceStatus2.fromValue converts its lowercase wire value.
     */
    protected DeviceStatus2 status;
    protected String tag;
    /**
     * Kept as text; nothing here resolves it to a zone.
     */
    protected String timezone;
    /**
     * Typed as DeviceList2, so setType takes that type, not a DeviceType2 constant.
     */
    protected DeviceList2 type;

    public String getName() {
        return this.name;
    }

    /**
     * Writes the primitive field directly; there is no way to return it to an unset state.
     */
    public void setLastSeen(long j) {
        this.lastSeen = j;
    }

    /**
     * Accepts null; getStatus then returns null, and a switch on that null throws
     * NullPointerException.
     */
    public void setStatus(DeviceStatus2 deviceStatus2) {
        this.status = deviceStatus2;
    }

    public void setType(DeviceList2 deviceList2) {
        this.type = deviceList2;
    }

    public void setLocation(ContactGroup contactGroup) {
        this.location = contactGroup;
    }

    public void setName(String str) {
        this.name = str;
    }

    public DeviceList2 getType() {
        return this.type;
    }

    public void setSerialNumber(String str) {
        this.serialNumber = str;
    }

    public ContactGroup getLocation() {
        return this.location;
    }

    public void setModel(String str) {
        this.model = str;
    }

    public String getSerialNumber() {
        return this.serialNumber;
    }

    public void setFirmwareVersion(String str) {
        this.firmwareVersion = str;
    }

    public String getModel() {
        return this.model;
    }

    public void setHardwareVersion(String str) {
        this.hardwareVersion = str;
    }

    public String getFirmwareVersion() {
        return this.firmwareVersion;
    }

    public void setIpAddress(String str) {
        this.ipAddress = str;
    }

    public String getHardwareVersion() {
        return this.hardwareVersion;
    }

    public void setMacAddress(String str) {
        this.macAddress = str;
    }

    public String getIpAddress() {
        return this.ipAddress;
    }

    public void setAccountId(String str) {
        this.accountId = str;
    }

    public String getMacAddress() {
        return this.macAddress;
    }

    public void setRegion(String str) {
        this.region = str;
    }

    public DeviceStatus2 getStatus() {
        return this.status;
    }

    public void setTimezone(String str) {
        this.timezone = str;
    }

    public String getAccountId() {
        return this.accountId;
    }

    public void setConfiguration(String str) {
        this.configuration = str;
    }

    public String getRegion() {
        return this.region;
    }

    public void setMode(String str) {
        this.mode = str;
    }

    public String getTimezone() {
        return this.timezone;
    }

    public void setSignalStrength(String str) {
        this.signalStrength = str;
    }

    public long getLastSeen() {
        return this.lastSeen;
    }

    public void setDescription(String str) {
        this.description = str;
    }

    public String getConfiguration() {
        return this.configuration;
    }

    public void setLabel(String str) {
        this.label = str;
    }

    public String getMode() {
        return this.mode;
    }

    public void setTag(String str) {
        this.tag = str;
    }

    public String getSignalStrength() {
        return this.signalStrength;
    }

    public void setNote(String str) {
        this.note = str;
    }

    public String getDescription() {
        return this.description;
    }

    public String getLabel() {
        return this.label;
    }

    public String getTag() {
        return this.tag;
    }

    public String getNote() {
        return this.note;
    }
}
