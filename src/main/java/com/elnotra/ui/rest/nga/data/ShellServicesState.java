package com.elnotra.ui.rest.nga.data;

/**
 * State information of the ShellServices object.
 */
public class ShellServicesState extends RefreshableObject {

    /**
     * Every field is boxed or a reference, so null means the value was never reported. Unboxing a
     * null Float or Boolean throws NullPointerException.
     */
    protected ScreenSaverSettings screenSaverSettings;
    /**
     * isOnAC, isOnWifi and internetIsAvailable are independent flags. Nothing here keeps them
     * consistent with each other.
     */
    protected Boolean isOnAC;
    /**
     * The Pct fields are Floats with no range check. Any value, including NaN or a negative
     * number, is stored as given.
     */
    protected Float batteryPct;
    protected Boolean batteryIsCharging;
    protected Float wifiPct;
    protected Boolean isOnWifi;
    protected Float cellStrengthPct;
    protected Boolean internetIsAvailable;
    protected Boolean nightMode;
    /**
     * brightness and volume are Floats here, while SetBrightness and SetVolume take a
     * CommandRange. led is a String here but a Boolean on SetLED.
     */
    protected Float brightness;
    protected String led;
    protected Float volume;
    protected String theme;
    /**
     * theme and themeUrl are separate strings, and nothing here ties one to the other.
     */
    protected String themeUrl;

    /**
     * batteryIsCharging
     */
    public Boolean isBatteryIsCharging() {
        return batteryIsCharging;
    }


    /**
     * batteryPct
     */
    public Float getBatteryPct() {
        return batteryPct;
    }


    /**
     * brightness
     */
    public Float getBrightness() {
        return brightness;
    }


    /**
     * cellStrengthPct
     */
    public Float getCellStrengthPct() {
        return cellStrengthPct;
    }


    /**
     * internetIsAvailable
     */
    public Boolean isInternetIsAvailable() {
        return internetIsAvailable;
    }


    /**
     * isOnAC
     */
    public Boolean isIsOnAC() {
        // The field name already starts with is, so the getter becomes isIsOnAC and the setter
        // setIsOnAC. isOnWifi follows the same pattern.
        return isOnAC;
    }


    /**
     * isOnWifi
     */
    public Boolean isIsOnWifi() {
        return isOnWifi;
    }


    /**
     * led
     */
    public String getLed() {
        return led;
    }


    /**
     * nightMode
     */
    public Boolean isNightMode() {
        return nightMode;
    }


    /**
     * screenSaverSettings
     */
    public ScreenSaverSettings getScreenSaverSettings() {
        return screenSaverSettings;
    }


    /**
     * theme
     */
    public String getTheme() {
        return theme;
    }


    /**
     * themeUrl
     */
    public String getThemeUrl() {
        return themeUrl;
    }


    /**
     * volume
     */
    public Float getVolume() {
        return volume;
    }


    /**
     * wifiPct
     */
    public Float getWifiPct() {
        return wifiPct;
    }


    /**
     * Sets the value of the batteryIsCharging property.
     */
    public void setBatteryIsCharging(Boolean value) {
        this.batteryIsCharging = value;
    }

    /**
     * Sets the value of the batteryPct property.
     */
    public void setBatteryPct(Float value) {
        this.batteryPct = value;
    }

    /**
     * Sets the value of the brightness property.
     */
    public void setBrightness(Float value) {
        this.brightness = value;
    }

    /**
     * Sets the value of the cellStrengthPct property.
     */
    public void setCellStrengthPct(Float value) {
        this.cellStrengthPct = value;
    }

    /**
     * Sets the value of the internetIsAvailable property.
     */
    public void setInternetIsAvailable(Boolean value) {
        this.internetIsAvailable = value;
    }

    /**
     * Sets the value of the isOnAC property.
     */
    public void setIsOnAC(Boolean value) {
        this.isOnAC = value;
    }

    /**
     * Sets the value of the isOnWifi property.
     */
    public void setIsOnWifi(Boolean value) {
        this.isOnWifi = value;
    }

    /**
     * Sets the value of the led property.
     */
    public void setLed(String value) {
        this.led = value;
    }

    /**
     * Sets the value of the nightMode property.
     */
    public void setNightMode(Boolean value) {
        this.nightMode = value;
    }

    /**
     * Sets the value of the screenSaverSettings property.
     */
    public void setScreenSaverSettings(ScreenSaverSettings value) {
        this.screenSaverSettings = value;
    }

    /**
     * Sets the value of the theme property.
     */
    public void setTheme(String value) {
        this.theme = value;
    }

    /**
     * Sets the value of the themeUrl property.
     */
    public void setThemeUrl(String value) {
        this.themeUrl = value;
    }

    /**
     * Sets the value of the volume property.
     */
    public void setVolume(Float value) {
        this.volume = value;
    }

    /**
     * Sets the value of the wifiPct property.
     */
    public void setWifiPct(Float value) {
        this.wifiPct = value;
    }

}
