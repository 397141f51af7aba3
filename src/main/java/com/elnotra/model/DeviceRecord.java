/*
 * Records one device's label, model, serial and firmware strings with a last-seen number and three
 * references of types NameValue, ReferenceBook and TokenPage, all stored and returned without
 * inspection or checks.
 */
package com.elnotra.model;

public class DeviceRecord {

    protected NameValue profile;
    /**
     * Primitive long, so a record whose last-seen value was never set reads as 0; this class does
     * not fix the unit of the number.
     */
    protected long lastSeen;
    protected ReferenceBook capability;
    protected TokenPage health;
    protected String label;
    protected String model;
    /**
     * Serial and firmware are text, so leading zeros and mixed formats survive unchanged.
     */
    protected String serial;
    protected String firmware;

    public NameValue getProfile() {
        return profile;
    }

    public void setLastSeen(long value) {
        this.lastSeen = value;
    }

    public void setCapability(ReferenceBook value) {
        this.capability = value;
    }

    public void setProfile(NameValue value) {
        this.profile = value;
    }

    public void setHealth(TokenPage value) {
        this.health = value;
    }

    public void setLabel(String value) {
        this.label = value;
    }

    public ReferenceBook getCapability() {
        return capability;
    }

    public void setModel(String value) {
        this.model = value;
    }

    public TokenPage getHealth() {
        return health;
    }

    public void setSerial(String value) {
        this.serial = value;
    }

    public String getLabel() {
        return label;
    }

    public void setFirmware(String value) {
        this.firmware = value;
    }

    public String getModel() {
        return model;
    }

    public long getLastSeen() {
        return lastSeen;
    }

    public String getSerial() {
        return serial;
    }

    public String getFirmware() {
        return firmware;
    }

}
