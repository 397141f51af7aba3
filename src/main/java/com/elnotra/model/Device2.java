/*
 * Describes one device: identity, network location, firmware and hardware strings, a status enum
 * and the installations it belongs to. Scalar fields are set and read one at a time with no
 * checks; installations is a lazily created live list with no setter, and origin holds a
 * ContactList2 reference that is stored without inspection.
 */
package com.elnotra.model;

import java.util.ArrayList;
import java.util.List;

public class Device2
    extends BaseResource
{

    protected String id;
    protected String name;
    protected List<Installation> installations;
    protected ContactList2 origin;
    protected String serialNumber;
    protected String firmware;
    protected String hardware;
    protected String mac;
    protected String ip;
    /**
     * Port is a string, so non-numeric or out-of-range text is kept exactly as given.
     */
    protected String port;
    /**
     * Nullable enum; DeviceStatus3.fromValue converts its string form and throws on text it does
     * not know.
     */
    protected DeviceStatus3 status;

    public String getId() {
        return id;
    }

    public void setStatus(DeviceStatus3 value) {
        this.status = value;
    }

    public void setOrigin(ContactList2 value) {
        this.origin = value;
    }

    public void setId(String value) {
        this.id = value;
    }

    public String getName() {
        return name;
    }

    public void setName(String value) {
        this.name = value;
    }

    /**
     * Returns the live list, creating it empty on first call, so getInstallations().add(x) changes
     * this device.
     */
    public List<Installation> getInstallations() {
        if (installations == null) {
            installations = new ArrayList<Installation>();
        }
        return this.installations;
    }

    public void setSerialNumber(String value) {
        this.serialNumber = value;
    }

    public ContactList2 getOrigin() {
        return origin;
    }

    public void setFirmware(String value) {
        this.firmware = value;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public void setHardware(String value) {
        this.hardware = value;
    }

    public String getFirmware() {
        return firmware;
    }

    public void setMac(String value) {
        this.mac = value;
    }

    public String getHardware() {
        return hardware;
    }

    public void setIp(String value) {
        this.ip = value;
    }

    public String getMac() {
        return mac;
    }

    public void setPort(String value) {
        this.port = value;
    }

    public DeviceStatus3 getStatus() {
        return status;
    }

    public String getIp() {
        return ip;
    }

    public String getPort() {
        return port;
    }

}
