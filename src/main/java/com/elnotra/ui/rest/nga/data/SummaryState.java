/*
 * Holds a summary snapshot as plain fields, each with one getter and one setter. No method
 * validates or derives anything, so values come back exactly as they were last set.
 */
package com.elnotra.ui.rest.nga.data;

public class SummaryState extends SingletonObject
{
    /**
     * A primitive long, so an instance that was never given a value reports 0 rather than null,
     * and callers cannot tell an unset value from a real 0.
     */
    protected long      delayEndTs;
    /**
     * The three counters are stored as given, and nothing here keeps them non-negative or relates
     * them to each other.
     */
    protected long      numMotion;
    protected long      numOpen;
    protected long      numTrouble;
    /**
     * The four text fields start as null and stay null until their setters run.
     */
    protected String    sensorStatusTxt;
    protected String    sound;
    protected String    statusTxt;
    protected String    systemIcon;

    public long getDelayEndTs()
    {
        return delayEndTs;
    }

    public long getNumMotion()
    {
        return numMotion;
    }

    public long getNumOpen()
    {
        return numOpen;
    }

    public long getNumTrouble()
    {
        return numTrouble;
    }

    public String getSensorStatusTxt()
    {
        return sensorStatusTxt;
    }

    public String getSound()
    {
        return sound;
    }

    public String getStatusTxt()
    {
        return statusTxt;
    }

    public String getSystemIcon()
    {
        return systemIcon;
    }

    public void setDelayEndTs(long delayEndTs)
    {
        this.delayEndTs = delayEndTs;
    }

    public void setNumMotion(long numMotion)
    {
        this.numMotion = numMotion;
    }

    public void setNumOpen(long numOpen)
    {
        this.numOpen = numOpen;
    }

    public void setNumTrouble(long numTrouble)
    {
        this.numTrouble = numTrouble;
    }

    public void setSensorStatusTxt(String sensorStatusTxt)
    {
        this.sensorStatusTxt = sensorStatusTxt;
    }

    public void setSound(String sound)
    {
        this.sound = sound;
    }

    public void setStatusTxt(String statusTxt)
    {
        this.statusTxt = statusTxt;
    }

    public void setSystemIcon(String systemIcon)
    {
        this.systemIcon = systemIcon;
    }
}
