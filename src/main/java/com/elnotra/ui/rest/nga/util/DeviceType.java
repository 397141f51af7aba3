/*
 * Lists three device kinds as constants: SENSOR, CAMERA and ZWAVE.
 */
package com.elnotra.ui.rest.nga.util;

public enum DeviceType
{
    SENSOR, CAMERA, ZWAVE;
    
    private DeviceType()
    {
    }
}
