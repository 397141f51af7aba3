/*
 * Flat summary of one device: name and type, zone and partition numbers, vendor details, a
 * last-seen time, an online flag and an optional sequence value. All fields are read and written
 * directly, with no checks between them.
 */
package com.elnotra.model;

public class DeviceSummary
{
    protected String name;
    protected String type;
    /**
     * Primitive ints, so both read 0 until set, and nothing checks that they are positive.
     */
    protected int zoneNumber;
    protected int partition;
    protected String manufacturer;
    protected String model;
    protected String serial;
    protected String firmware;
    protected String location;
    /**
     * A primitive long that reads 0 when never set. No unit conversion happens here, so the value
     * keeps whatever unit the producer used.
     */
    protected long lastSeen;
    /**
     * Defaults to false, so an unset summary reads as offline.
     */
    protected boolean online;
    /**
     * The only boxed numeric field. Null marks a missing value, while the other numbers fall back
     * to 0.
     */
    protected Long sequence;

    public String getName()
    {
        return name;
    }

    public void setZoneNumber(int value)
    {
        this.zoneNumber = value;
    }

    public void setLastSeen(long value)
    {
        this.lastSeen = value;
    }

    /**
     * Accepts null, which clears the value.
     */
    public void setSequence(Long value)
    {
        this.sequence = value;
    }

    public void setName(String value)
    {
        this.name = value;
    }

    public void setOnline(boolean value)
    {
        this.online = value;
    }

    public String getType()
    {
        return type;
    }

    public void setPartition(int value)
    {
        this.partition = value;
    }

    public void setType(String value)
    {
        this.type = value;
    }

    public int getZoneNumber()
    {
        return zoneNumber;
    }

    public void setManufacturer(String value)
    {
        this.manufacturer = value;
    }

    public int getPartition()
    {
        return partition;
    }

    public void setModel(String value)
    {
        this.model = value;
    }

    public String getManufacturer()
    {
        return manufacturer;
    }

    public void setSerial(String value)
    {
        this.serial = value;
    }

    public String getModel()
    {
        return model;
    }

    public void setFirmware(String value)
    {
        this.firmware = value;
    }

    public String getSerial()
    {
        return serial;
    }

    public void setLocation(String value)
    {
        this.location = value;
    }

    public String getFirmware()
    {
        return firmware;
    }

    public String getLocation()
    {
        return location;
    }

    public long getLastSeen()
    {
        return lastSeen;
    }

    public boolean isOnline()
    {
        return online;
    }

    public Long getSequence()
    {
        return sequence;
    }

}
