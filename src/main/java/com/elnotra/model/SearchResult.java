/*
 * Pairs a DeviceList held as request with a DeviceList2 held as devices, on top of BaseResource;
 * both references are stored as given and may be null.
 */
package com.elnotra.model;

public class SearchResult
    extends BaseResource
{

    protected DeviceList request;
    protected DeviceList2 devices;

    public DeviceList getRequest() {
        return request;
    }

    public void setRequest(DeviceList value) {
        this.request = value;
    }

    public void setDevices(DeviceList2 value) {
        this.devices = value;
    }

    public DeviceList2 getDevices() {
        return devices;
    }

}
