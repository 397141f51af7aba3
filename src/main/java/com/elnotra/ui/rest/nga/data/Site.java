package com.elnotra.ui.rest.nga.data;

/**
 * Represents a site for a user
 */
public class Site
    extends SingletonObject
{

    protected SiteState state;
    protected SiteCommands commands;
    /**
     * The reference fields are null until set, unlike the primitives below, which default to 0 and
     * false.
     */
    protected String userName;
    /**
     * This is a primitive int, so it reads 0 until set, and an unset offset cannot be told from a
     * zero offset. An offset of minus five hours is -5 × 3,600,000 = -18,000,000. The int range of
     * about ±24.8 days in milliseconds covers any such offset.
     */
    protected int timeZoneOffsetMillis;
    /**
     * The identifier and the millisecond offset are stored independently, and nothing here keeps
     * them consistent.
     */
    protected String timeZoneIdentifier;
    protected String serverVersion;
    protected String gatewayVersion;
    protected String locale;
    /**
     * This is a primitive boolean, so it reads false until set. JavaBeans naming turns isIsOwner
     * into property isOwner.
     */
    protected boolean isOwner;

    /**
     * commands
     */
    public SiteCommands getCommands() {
        return commands;
    }


    /**
     * gatewayVersion
     */
    public String getGatewayVersion() {
        return gatewayVersion;
    }


    /**
     * locale
     */
    public String getLocale() {
        return locale;
    }


    /**
     * serverVersion
     */
    public String getServerVersion() {
        return serverVersion;
    }


    /**
     * state
     */
    public SiteState getState() {
        return state;
    }


    /**
     * timeZoneIdentifier
     */
    public String getTimeZoneIdentifier() {
        return timeZoneIdentifier;
    }


    /**
     * timeZoneOffsetMillis
     */
    public int getTimeZoneOffsetMillis() {
        return timeZoneOffsetMillis;
    }


    /**
     * userName
     */
    public String getUserName() {
        return userName;
    }


    /**
     * Gets the value of the isOwner property.
     */
    public boolean isIsOwner() {
        return isOwner;
    }

    /**
     * Sets the value of the commands property.
     */
    public void setCommands(SiteCommands value) {
        this.commands = value;
    }

    /**
     * Sets the value of the gatewayVersion property.
     */
    public void setGatewayVersion(String value) {
        this.gatewayVersion = value;
    }

    /**
     * Sets the value of the isOwner property.
     */
    public void setIsOwner(boolean value) {
        this.isOwner = value;
    }

    /**
     * Sets the value of the locale property.
     */
    public void setLocale(String value) {
        this.locale = value;
    }

    /**
     * Sets the value of the serverVersion property.
     */
    public void setServerVersion(String value) {
        this.serverVersion = value;
    }

    /**
     * Sets the value of the state property.
     */
    public void setState(SiteState value) {
        this.state = value;
    }

    /**
     * Sets the value of the timeZoneIdentifier property.
     */
    public void setTimeZoneIdentifier(String value) {
        this.timeZoneIdentifier = value;
    }

    /**
     * Sets the value of the timeZoneOffsetMillis property.
     */
    public void setTimeZoneOffsetMillis(int value) {
        this.timeZoneOffsetMillis = value;
    }

    /**
     * Sets the value of the userName property.
     */
    public void setUserName(String value) {
        this.userName = value;
    }

}
