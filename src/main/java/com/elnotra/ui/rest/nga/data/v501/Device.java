package com.elnotra.ui.rest.nga.data.v501;

/**
 * This class represents a device. It contains static device properties as
 * well as objects that represent the current state of the actual device.
 */
public class Device extends Endpoint {

	/**
	 * Primitive, so an unset id reads as 0 rather than null.
	 */
	protected long id;
	protected String index;
	protected String manufacturer;
	protected String model;
	protected String name;
	protected String serialNumber;
	protected String type;
	protected String mode;
	/**
	 * hardwareId and hwId are separate fields. Setting one leaves the other unchanged.
	 */
	protected String hardwareId;
	protected String hwId;
	protected String hardwareVersion;
	protected String firmwareVersion;
	/**
	 * Kept apart from firmwareVersion, and nothing in this class keeps the two in step.
	 */
	protected String pushedFirmwareVersion;
	protected String version;

	/**
	 * Held as DeviceStatus rather than text. DeviceStatus.fromValue accepts only the exact
	 * lower-case values, e.g. "online".
	 */
	protected DeviceStatus status;
	protected String technology;

	/**
	 * No lazy default here, unlike the list getters: null until setInstances is called.
	 */
	protected Instances instances;
	protected String reliability;
	/**
	 * Held as the raw string. No date parsing or format check happens here.
	 */
	protected String lastContact;
	/**
	 * Comma-separated but kept as one string, so callers split it themselves.
	 */
	protected String tags;
	/**
	 * Null until setVars is called.
	 */
	protected Vars vars;

	/**
	 * The firmware version.
	 * 
	 * @return
	 */
	public String getFirmwareVersion() {
		return firmwareVersion;
	}

	public String getHardwareId() {
		return hardwareId;
	}

	/**
	 * The hardware version.
	 * 
	 * @return
	 */
	public String getHardwareVersion() {
		return hardwareVersion;
	}

	public String getHwId() {
		return hwId;
	}

	/**
	 * A unique (to this account) id assigned to this device.
	 * 
	 * @return
	 */
	public long getId() {
		// Returns 0 when setId was never called.
		return id;
	}

	/**
	 * A globally unique (to the cloud) id assigned to this device by the server
	 * at time of creation.
	 * 
	 * @return
	 */
	public String getIndex() {
		return index;
	}

	/**
	 * Instances gives a list of all smart objects (channels) that are supported
	 * by a CPE.
	 * 
	 * @return
	 */
	public Instances getInstances() {
		return instances;
	}

	/**
	 * Returns the date and time of the last contact between the cloud and the
	 * device.
	 * 
	 * @return
	 */
	public String getLastContact() {
		return lastContact;
	}

	/**
	 * The manufacturer.
	 * 
	 * @return
	 */
	public String getManufacturer() {
		return manufacturer;
	}

	/**
	 * The mode for the device.
	 * 
	 * @return
	 */
	public String getMode() {
		return mode;
	}

	/**
	 * The model number.
	 * 
	 * @return
	 */
	public String getModel() {
		return model;
	}

	/**
	 * The name given to this device.
	 * 
	 * @return
	 */
	public String getName() {
		return name;
	}

	/**
	 * The pushed firmware version.
	 * 
	 * @return
	 */
	public String getPushedFirmwareVersion() {
		return pushedFirmwareVersion;
	}

	/**
	 * Current reliability status for this device.
	 * 
	 * @return
	 */
	public String getReliability() {
		return reliability;
	}

	/**
	 * The serial number as assigned by the manufacturer.
	 * 
	 * @return
	 */
	public String getSerialNumber() {
		return serialNumber;
	}

	/**
	 * The device status.
	 * 
	 * @return
	 */
	public DeviceStatus getStatus() {
		return status;
	}

	/**
	 * String of comma-separated tags associated with the device.
	 * 
	 * @return
	 */
	public String getTags() {
		return tags;
	}

	public String getTechnology() {
		return technology;
	}

	/**
	 * The device type (device profile).
	 * 
	 * @return
	 */
	public String getType() {
		return type;
	}

	/**
	 * Extra device config attributes.
	 * 
	 * @return
	 */
	public Vars getVars() {
		return vars;
	}

	/**
	 * Version number.
	 * 
	 * @return
	 */
	public String getVersion() {
		return version;
	}

	public void setFirmwareVersion(String firmwareVersion) {
		this.firmwareVersion = firmwareVersion;
	}

	public void setHardwareId(String hardwareId) {
		this.hardwareId = hardwareId;
	}

	public void setHardwareVersion(String hardwareVersion) {
		this.hardwareVersion = hardwareVersion;
	}

	public void setHwId(String hwId) {
		this.hwId = hwId;
	}

	public void setId(long id) {
		this.id = id;
	}

	public void setIndex(String index) {
		this.index = index;
	}

	public void setInstances(Instances instances) {
		this.instances = instances;
	}

	public void setLastContact(String lastContact) {
		this.lastContact = lastContact;
	}

	public void setManufacturer(String manufacturer) {
		this.manufacturer = manufacturer;
	}

	public void setMode(String mode) {
		this.mode = mode;
	}

	public void setModel(String model) {
		this.model = model;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPushedFirmwareVersion(String pushedFirmwareVersion) {
		this.pushedFirmwareVersion = pushedFirmwareVersion;
	}

	public void setReliability(String reliability) {
		this.reliability = reliability;
	}

	public void setSerialNumber(String serialNumber) {
		this.serialNumber = serialNumber;
	}

	public void setStatus(DeviceStatus value) {
		this.status = value;
	}

	public void setTags(String tags) {
		this.tags = tags;
	}

	public void setTechnology(String technology) {
		this.technology = technology;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setVars(Vars vars) {
		this.vars = vars;
	}

	public void setVersion(String version) {
		this.version = version;
	}

}
