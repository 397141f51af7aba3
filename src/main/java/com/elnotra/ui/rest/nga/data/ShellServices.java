package com.elnotra.ui.rest.nga.data;

/**
 * Hardware and software information of the device.
 */
public class ShellServices extends SingletonObject {

    /**
     * State and commands are held apart from the device details below, so replacing one leaves the
     * others untouched.
     */
    protected ShellServicesState state;
    protected ShellServicesCommands commands;
    /**
     * Every field is boxed or a reference, so each reads null until set. Unboxing a null
     * authenticationRequired throws NullPointerException.
     */
    protected Boolean authenticationRequired;
    protected String osVer;
    protected String firmwareVer;
    protected String modelNumber;
    /**
     * The network details are plain strings with no format check. Any value passed to a setter is
     * stored as given.
     */
    protected String ipAddress;
    protected String macid;
    protected String ssid;
    protected String bssid;

    /**
     * bssid
     */
    public String getBSSID() {
        // JavaBeans naming keeps both capitals of getBSSID, so the property is BSSID while the
        // field is bssid. Renaming the getter changes that property name.
        return bssid;
    }


    /**
     * commands
     */
    public ShellServicesCommands getCommands() {
        return commands;
    }


    /**
     * firmwareVer
     */
    public String getFirmwareVer() {
        return firmwareVer;
    }


    /**
     * ipAddress
     */
    public String getIpAddress() {
        return ipAddress;
    }


    /**
     * macid
     */
    public String getMacid() {
        return macid;
    }


    /**
     * modelNumber
     */
    public String getModelNumber() {
        return modelNumber;
    }


    /**
     * osVer
     */
    public String getOSVer() {
        // Likewise, getOSVer yields property OSVer, not osVer.
        return osVer;
    }


    /**
     * ssid
     */
    public String getSSID() {
        // Likewise, getSSID yields property SSID, not ssid.
        return ssid;
    }


    /**
     * state
     */
    public ShellServicesState getState() {
        return state;
    }


    /**
     * Gets the value of the authenticationRequired property.
     */
    public Boolean isAuthenticationRequired() {
        return authenticationRequired;
    }

    /**
     * Sets the value of the authenticationRequired property.
     */
    public void setAuthenticationRequired(Boolean value) {
        this.authenticationRequired = value;
    }

    /**
     * Sets the value of the bssid property.
     */
    public void setBSSID(String value) {
        this.bssid = value;
    }

    /**
     * Sets the value of the commands property.
     */
    public void setCommands(ShellServicesCommands value) {
        this.commands = value;
    }

    /**
     * Sets the value of the firmwareVer property.
     */
    public void setFirmwareVer(String value) {
        this.firmwareVer = value;
    }

    /**
     * Sets the value of the ipAddress property.
     */
    public void setIpAddress(String value) {
        this.ipAddress = value;
    }

    /**
     * Sets the value of the macid property.
     */
    public void setMacid(String value) {
        this.macid = value;
    }

    /**
     * Sets the value of the modelNumber property.
     */
    public void setModelNumber(String value) {
        this.modelNumber = value;
    }

    /**
     * Sets the value of the osVer property.
     */
    public void setOSVer(String value) {
        this.osVer = value;
    }

    /**
     * Sets the value of the ssid property.
     */
    public void setSSID(String value) {
        this.ssid = value;
    }

    /**
     * Sets the value of the state property.
     */
    public void setState(ShellServicesState value) {
        this.state = value;
    }

}
