/*
 * Groups a Devices container and an Instances container in one Endpoint subtype; either stays null
 * until set.
 */
package com.elnotra.ui.rest.nga.data.v501;

public class Network extends Endpoint {

	protected Devices devices;
	protected Instances instances;

	public Devices getDevices() {
		return devices;
	}

	public Instances getInstances() {
		return instances;
	}

	public void setDevices(Devices value) {
		this.devices = value;
	}

	public void setInstances(Instances value) {
		this.instances = value;
	}

}
