package com.elnotra.ui.rest.nga.data;

/**
 * One client's full view. Each section stays null until its setter runs. No getter creates a
 * default, so callers must null-check every section before using it.
 */
public class Client extends RefreshableObject {

    protected Site site;
    protected Summary summary;
    protected Security security;
    protected Shift shift;
    protected Messaging messaging;
    protected HvwSettings hvwSettings;
    protected Thermostat thermostat;
    protected Sensor sensor;
    protected DoorLock doorLock;
    protected Door door;
    protected Lighting lighting;
    protected GarageDoor garageDoor;
    protected HvwData hvwData;
    protected EnergyMeter energyMeter;
    protected Camera camera;
    protected ExternalWidgets externalWidgets;
    protected Emergency emergency;
    protected History history;
    protected Panel panel;
    protected Card card;
    /**
     * A plain String, so nothing here checks that it forms a valid URI.
     */
    protected String actionURI;
    /**
     * Boolean, not boolean: a client can be complete, incomplete or unknown (null).
     */
    protected Boolean complete;

    /**
     * Gets the value of the site property.
     * 
     */
    public Site getSite() {
        return site;
    }

    /**
     * Gets the value of the summary property.
     * 
     */
    public Summary getSummary() {
        return summary;
    }

    /**
     * Gets the value of the security property.
     * 
     */
    public Security getSecurity() {
        return security;
    }

    /**
     * Gets the value of the shift property.
     * 
     */
    public Shift getShift() {
        return shift;
    }

    /**
     * Gets the value of the messaging property.
     * 
     */
    public Messaging getMessaging() {
        return messaging;
    }

    /**
     * Gets the value of the hvwSettings property.
     * 
     */
    public HvwSettings getHvwSettings() {
        return hvwSettings;
    }

    /**
     * Gets the value of the thermostat property.
     * 
     */
    public Thermostat getThermostat() {
        return thermostat;
    }

    /**
     * Gets the value of the sensor property.
     * 
     */
    public Sensor getSensor() {
        return sensor;
    }

    /**
     * Gets the value of the doorLock property.
     * 
     */
    public DoorLock getDoorLock() {
        return doorLock;
    }

    /**
     * Gets the value of the door property.
     * 
     */
    public Door getDoor() {
        return door;
    }

    /**
     * Gets the value of the lighting property.
     * 
     */
    public Lighting getLighting() {
        return lighting;
    }

    /**
     * Gets the value of the garageDoor property.
     * 
     */
    public GarageDoor getGarageDoor() {
        return garageDoor;
    }

    /**
     * Gets the value of the hvwData property.
     * 
     */
    public HvwData getHvwData() {
        return hvwData;
    }

    /**
     * Gets the value of the energyMeter property.
     * 
     */
    public EnergyMeter getEnergyMeter() {
        return energyMeter;
    }

    /**
     * Gets the value of the camera property.
     * 
     */
    public Camera getCamera() {
        return camera;
    }

    /**
     * Gets the value of the externalWidgets property.
     * 
     */
    public ExternalWidgets getExternalWidgets() {
        return externalWidgets;
    }

    /**
     * Gets the value of the emergency property.
     * 
     */
    public Emergency getEmergency() {
        return emergency;
    }

    /**
     * Gets the value of the history property.
     * 
     */
    public History getHistory() {
        return history;
    }

    /**
     * Gets the value of the panel property.
     * 
     */
    public Panel getPanel() {
        return panel;
    }

    /**
     * Gets the value of the card property.
     * 
     */
    public Card getCard() {
        return card;
    }

    /**
     * Gets the value of the actionURI property.
     * 
     */
    public String getActionURI() {
        return actionURI;
    }

    /**
     * Gets the value of the complete property.
     * 
     */
    public Boolean isComplete() {
        return complete;
    }

    /**
     * Sets the value of the site property.
     * 
     */
    public void setSite(Site value) {
        this.site = value;
    }

    /**
     * Sets the value of the summary property.
     * 
     */
    public void setSummary(Summary value) {
        this.summary = value;
    }

    /**
     * Sets the value of the security property.
     * 
     */
    public void setSecurity(Security value) {
        this.security = value;
    }

    /**
     * Sets the value of the shift property.
     * 
     */
    public void setShift(Shift value) {
        this.shift = value;
    }

    /**
     * Sets the value of the messaging property.
     * 
     */
    public void setMessaging(Messaging value) {
        this.messaging = value;
    }

    /**
     * Sets the value of the hvwSettings property.
     * 
     */
    public void setHvwSettings(HvwSettings value) {
        this.hvwSettings = value;
    }

    /**
     * Sets the value of the thermostat property.
     * 
     */
    public void setThermostat(Thermostat value) {
        this.thermostat = value;
    }

    /**
     * Sets the value of the sensor property.
     * 
     */
    public void setSensor(Sensor value) {
        this.sensor = value;
    }

    /**
     * Sets the value of the doorLock property.
     * 
     */
    public void setDoorLock(DoorLock value) {
        this.doorLock = value;
    }

    /**
     * Sets the value of the door property.
     * 
     */
    public void setDoor(Door value) {
        this.door = value;
    }

    /**
     * Sets the value of the lighting property.
     * 
     */
    public void setLighting(Lighting value) {
        this.lighting = value;
    }

    /**
     * Sets the value of the garageDoor property.
     * 
     */
    public void setGarageDoor(GarageDoor value) {
        this.garageDoor = value;
    }

    /**
     * Sets the value of the hvwData property.
     * 
     */
    public void setHvwData(HvwData value) {
        this.hvwData = value;
    }

    /**
     * Sets the value of the energyMeter property.
     * 
     */
    public void setEnergyMeter(EnergyMeter value) {
        this.energyMeter = value;
    }

    /**
     * Sets the value of the camera property.
     * 
     */
    public void setCamera(Camera value) {
        this.camera = value;
    }

    /**
     * Sets the value of the externalWidgets property.
     * 
     */
    public void setExternalWidgets(ExternalWidgets value) {
        this.externalWidgets = value;
    }

    /**
     * Sets the value of the emergency property.
     * 
     */
    public void setEmergency(Emergency value) {
        this.emergency = value;
    }

    /**
     * Sets the value of the history property.
     * 
     */
    public void setHistory(History value) {
        this.history = value;
    }

    /**
     * Sets the value of the panel property.
     * 
     */
    public void setPanel(Panel value) {
        this.panel = value;
    }

    /**
     * Sets the value of the card property.
     * 
     */
    public void setCard(Card value) {
        this.card = value;
    }

    /**
     * Sets the value of the actionURI property.
     * 
     */
    public void setActionURI(String value) {
        this.actionURI = value;
    }

    /**
     * Sets the value of the complete property.
     * 
     */
    public void setComplete(Boolean value) {
        this.complete = value;
    }

}
