package com.elnotra.ui.rest.nga.data.v501;

import java.util.ArrayList;
import java.util.List;

/**
 * This class represents an account's collection of devices.
 */
public class Devices extends Endpoint {

	protected List<Device> deviceList;
	/**
	 * Set separately from deviceList and not updated when devices are added, so it can differ from
	 * getDevice().size().
	 */
	protected int count;

	/**
	 * Specifies how many items are in the returned list.
	 * 
	 * @return
	 */
	public int getCount() {
		return count;
	}

	/**
	 * An array of device resource objects, each representing a device.
	 * 
	 * @return
	 */
	public List<Device> getDevice() {
		// Never returns null. There is no setter, so callers fill the list by adding to the
		// returned one.
		if (deviceList == null) {
			deviceList = new ArrayList<Device>();
		}
		return this.deviceList;
	}

	public void setCount(int count) {
		this.count = count;
	}

}
