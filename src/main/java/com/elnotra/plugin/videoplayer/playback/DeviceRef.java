/*
 * Wraps a device id string that is set once in the constructor and read back.
 */
package com.elnotra.plugin.videoplayer.playback;

public class DeviceRef
{
  private String deviceId;

  public DeviceRef(String deviceId)
  {
    this.deviceId = deviceId;
  }

  public String getDeviceId()
  {
    return this.deviceId;
  }
}
