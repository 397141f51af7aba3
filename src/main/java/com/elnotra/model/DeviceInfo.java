/*
 * Descriptive record for one device: identity (name, serial, MAC and IP address, model), software
 * and hardware versions, placement and locale strings, a zone count and a set of on/off status
 * flags. Each accessor reads or writes one field directly with no checks, so the object is only as
 * consistent as the code that fills it. Strings are stored as received and are never parsed or
 * compared here.
 */
package com.elnotra.model;

public class DeviceInfo extends BaseResource {
    /**
     * The bootloader and kernel version strings are set and read on their own, with no link to
     * firmwareVersion or hardwareVersion.
     */
    protected String bootloaderVersion;
    protected String kernelVersion;
    protected String name;
    /**
     * A primitive int, so a device whose count was never set reports 0, which can't be told apart
     * from a real count of zero. Negative values are also accepted.
     */
    protected int zoneCount;
    protected String serialNumber;
    /**
     * Network addresses are kept as free-form strings with no format check, so malformed values
     * pass through unchanged.
     */
    protected String macAddress;
    protected String ipAddress;
    protected String firmwareVersion;
    protected String hardwareVersion;
    protected String model;
    protected String location;
    /**
     * The zone name is not resolved here, and an unknown name is stored without error.
     */
    protected String timezone;
    protected String description;
    /**
     * The flags are Boolean wrappers rather than boolean, which gives three states: null means the
     * value was not supplied, distinct from false. Code that unboxes a getter, as in if
     * (info.getChimeEnabled()), throws NullPointerException when the flag is unset, so compare
     * with Boolean.TRUE.equals instead.
     */
    protected Boolean chimeEnabled;
    protected Boolean autoArm;
    protected Boolean tamperDetect;
    protected Boolean batteryLow;
    protected Boolean networkOnline;
    protected Boolean testMode;
    /**
     * Region, country and language are independent strings, and nothing ties one to another.
     */
    protected String region;
    protected String country;
    protected String language;
    protected String ownerName;

    public String getName() {
        return name;
    }

    public void setZoneCount(int value) {
        this.zoneCount = value;
    }

    public void setChimeEnabled(Boolean value) {
        this.chimeEnabled = value;
    }

    public void setName(String value) {
        this.name = value;
    }

    public int getZoneCount() {
        return zoneCount;
    }

    public void setAutoArm(Boolean value) {
        this.autoArm = value;
    }

    public void setSerialNumber(String value) {
        this.serialNumber = value;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public void setTamperDetect(Boolean value) {
        this.tamperDetect = value;
    }

    public void setMacAddress(String value) {
        this.macAddress = value;
    }

    public String getMacAddress() {
        return macAddress;
    }

    public void setBatteryLow(Boolean value) {
        this.batteryLow = value;
    }

    public void setIpAddress(String value) {
        this.ipAddress = value;
    }

    public String getIpAddress() {
        return ipAddress;
    }

    public void setNetworkOnline(Boolean value) {
        this.networkOnline = value;
    }

    public void setFirmwareVersion(String value) {
        this.firmwareVersion = value;
    }

    public String getFirmwareVersion() {
        return firmwareVersion;
    }

    public void setTestMode(Boolean value) {
        this.testMode = value;
    }

    public void setHardwareVersion(String value) {
        this.hardwareVersion = value;
    }

    public String getHardwareVersion() {
        return hardwareVersion;
    }

    public void setModel(String value) {
        this.model = value;
    }

    public String getModel() {
        return model;
    }

    public void setLocation(String value) {
        this.location = value;
    }

    public String getLocation() {
        return location;
    }

    public void setTimezone(String value) {
        this.timezone = value;
    }

    public String getTimezone() {
        return timezone;
    }

    public void setDescription(String value) {
        this.description = value;
    }

    public String getDescription() {
        return description;
    }

    public void setRegion(String value) {
        this.region = value;
    }

    public Boolean getChimeEnabled() {
        return chimeEnabled;
    }

    public void setCountry(String value) {
        this.country = value;
    }

    public void setLanguage(String value) {
        this.language = value;
    }

    public Boolean getAutoArm() {
        return autoArm;
    }

    public void setOwnerName(String value) {
        this.ownerName = value;
    }

    public Boolean getTamperDetect() {
        return tamperDetect;
    }

    public void setBootloaderVersion(String value) {
        this.bootloaderVersion = value;
    }

    public Boolean getBatteryLow() {
        return batteryLow;
    }

    public void setKernelVersion(String value) {
        this.kernelVersion = value;
    }

    public Boolean getNetworkOnline() {
        return networkOnline;
    }

    public Boolean getTestMode() {
        return testMode;
    }

    public String getRegion() {
        return region;
    }

    public String getCountry() {
        return country;
    }

    public String getLanguage() {
        return language;
    }

    public String getOwnerName() {
        return ownerName;
    }

    public String getBootloaderVersion() {
        return bootloaderVersion;
    }

    public String getKernelVersion() {
        return kernelVersion;
    }

}
