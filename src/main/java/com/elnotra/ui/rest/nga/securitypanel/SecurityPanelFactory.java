/*
 * Chooses which SecurityPanel subclass to build by matching a device's description, its firmware
 * version and sometimes its serial number against known panel names. It walks the device list in
 * order and returns on the first device that matches a branch. Each panel it builds is given the
 * instance tagged "securityPanel", looked up from instances. Branch order matters because some
 * names pass more than one test, so the more specific names are checked first. When the device
 * list is null or no device matches, it returns null.
 */
package com.elnotra.ui.rest.nga.securitypanel;

import com.elnotra.model.Device;
import com.elnotra.model.DeviceList;
import com.elnotra.ui.rest.nga.data.v501.Instance;
import com.elnotra.ui.rest.nga.data.v501.Instances;
import com.elnotra.ui.rest.nga.util.Utilities;

public class SecurityPanelFactory {
	/**
	 * Returns null without reading instances when deviceList is null; a null instances argument
	 * still lets a panel be built, but with a null instance.
	 */
	public static SecurityPanel getInstance(Instances instances, DeviceList deviceList) {
		SecurityPanel result = null;

		if(deviceList != null) {
			// the first device that maps to a known panel type decides the result
			for(Device device: deviceList.getDevices()) {
				// The instance is looked up on each iteration before the name checks, and a null
				// instances argument gives a null panel instance.
				Instance securityPanelInstance = instances == null ? null : Utilities.getInstanceByTags(instances, "securityPanel");

				// Devices whose description and firmware version both lack "-panel" are skipped
				// before any branch is tried.
				if(device.getDescription().contains("-panel") || device.getFirmwareVersion().contains("-panel")) {
					if(device.getDescription().equals("simonxt-panel") || device.getFirmwareVersion().equals("simonxt-panel")) {
						return new SimonXtPanel(securityPanelInstance);
					} else if(device.getDescription().equals("lynx-a3g-lwg-panel") || device.getFirmwareVersion().equals("lynx-a3g-lwg-panel")) {
						return new LynxA3gLwgPanel(securityPanelInstance);
					} else if(device.getSerialNumber().equalsIgnoreCase("lynxgsm") && 
							(device.getDescription().equals("lynx-panel") || device.getDescription().equals("quickconnect-panel"))
							){
						return new LynxLwgPanel(securityPanelInstance);
					} else if(device.getDescription().equals("lynx-panel") || device.getDescription().equals("quickconnect-panel") || device.getFirmwareVersion().equals("lynx-panel") || device.getFirmwareVersion().equals("quickconnect-panel")) {
						return new LynxPanel(securityPanelInstance);
					} else if(device.getDescription().equals("vista-a3g-lwg-panel") || device.getFirmwareVersion().equals("vista-a3g-lwg-panel")) {
						return new VistaA3gLwgPanel(securityPanelInstance);
					} else if((device.getDescription().startsWith("vista") && device.getDescription().endsWith("-panel")) ||
							device.getDescription().equals("swp3000-panel") || (device.getFirmwareVersion().startsWith("vista") && device.getFirmwareVersion().endsWith("-panel")) ||
							device.getFirmwareVersion().equals("swp3000-panel")) {
						return new VistaPanel(securityPanelInstance);
					} else if(device.getDescription().equals("tssc-lwg-panel") || device.getFirmwareVersion().equals("tssc-lwg-panel")) {
						return new TsscLwgPanel(securityPanelInstance);
					} else if(device.getDescription().equals("tssc-panel") || device.getFirmwareVersion().equals("tssc-panel")) {
						return new TsscPanel(securityPanelInstance);
					} else if(device.getDescription().equals("2gig-panel") ||  device.getFirmwareVersion().equals("2gig-panel")) {
						return new TwoGigLwgPanel(securityPanelInstance);
					} else if(device.getDescription().equals("simonxt-t3g-lwg-panel") || device.getFirmwareVersion().equals("simonxt-t3g-lwg-panel")) {
						return new SimonXtT3gLwgPanel(securityPanelInstance);
					} else if(device.getDescription().equals("simonxt-a3g-lwg-panel") || device.getFirmwareVersion().equals("simonxt-a3g-lwg-panel")) {
						return new SimonXtA3gLwgPanel(securityPanelInstance);
					} else if((device.getDescription().equals("dsc-panel") || device.getDescription().equals("dsc-lwgps-panel")) && device.getSerialNumber().equalsIgnoreCase("csmap")) {
						return new DSCLgwPanel(securityPanelInstance);
					} else if(device.getDescription().equals("dsc-panel") || device.getDescription().equals("scw-panel") || device.getDescription().equals("scw-wifi-panel") || 
							device.getFirmwareVersion().equals("dsc-panel") || device.getFirmwareVersion().equals("scw-panel") || device.getFirmwareVersion().equals("scw-wifi-panel")) {
						return new DSCPanel(securityPanelInstance);
					} else if(device.getDescription().equalsIgnoreCase("cms-panel") || device.getFirmwareVersion().equalsIgnoreCase("cms-panel")) {
						return new CmsLwgPanel(securityPanelInstance);
					} else if(device.getDescription().equals("concord-panel") || device.getFirmwareVersion().equals("concord-panel")) {
						return new ConcordPanel(securityPanelInstance);
					}
				}
			}
		}

		// This line is reached only when no device matched, so result is still null here.
		return result;
	}
}
