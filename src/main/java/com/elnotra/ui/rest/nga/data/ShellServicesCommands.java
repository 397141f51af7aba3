package com.elnotra.ui.rest.nga.data;

/**
 * Set of commands to interact with the ShellServices.
 */
public class ShellServicesCommands {

    /**
     * Each field is null until its setter runs, and the getters create nothing, so an unset
     * command reads as null.
     */
    protected Command resetAppData;
    /**
     * setBrightness and setVolume carry CommandRange params, while setLED and setNightMode carry
     * their value directly on the command.
     */
    protected SetBrightness setBrightness;
    protected SetLED setLED;
    protected SetNightMode setNightMode;
    protected PlaySound playSound;
    protected SetVolume setVolume;
    protected LaunchInMail launchInMail;
    protected LaunchInBrowser launchInBrowser;
    /**
     * Like resetAppData, launchStoreForThisApp and rateThisApp are plain Command with no
     * parameters of their own. The other commands have dedicated subclasses.
     */
    protected Command launchStoreForThisApp;
    protected Command rateThisApp;
    protected LaunchInWebview launchInWebview;

    /**
     * Gets the value of the launchInBrowser property.
     */
    public LaunchInBrowser getLaunchInBrowser() {
        return launchInBrowser;
    }

    /**
     * Gets the value of the launchInMail property.
     */
    public LaunchInMail getLaunchInMail() {
        return launchInMail;
    }

    /**
     * Gets the value of the launchInWebview property.
     */
    public LaunchInWebview getLaunchInWebview() {
        return launchInWebview;
    }

    /**
     * Gets the value of the launchStoreForThisApp property.
     */
    public Command getLaunchStoreForThisApp() {
        return launchStoreForThisApp;
    }

    /**
     * Gets the value of the playSound property.
     */
    public PlaySound getPlaySound() {
        return playSound;
    }

    /**
     * Gets the value of the rateThisApp property.
     */
    public Command getRateThisApp() {
        return rateThisApp;
    }

    /**
     * Gets the value of the resetAppData property.
     */
    public Command getResetAppData() {
        return resetAppData;
    }

    /**
     * Gets the value of the setBrightness property.
     */
    public SetBrightness getSetBrightness() {
        return setBrightness;
    }

    /**
     * Gets the value of the setLED property.
     */
    public SetLED getSetLED() {
        return setLED;
    }

    /**
     * Gets the value of the setNightMode property.
     */
    public SetNightMode getSetNightMode() {
        return setNightMode;
    }

    /**
     * Gets the value of the setVolume property.
     */
    public SetVolume getSetVolume() {
        return setVolume;
    }

    /**
     * Sets the value of the launchInBrowser property.
     */
    public void setLaunchInBrowser(LaunchInBrowser value) {
        this.launchInBrowser = value;
    }

    /**
     * Sets the value of the launchInMail property.
     */
    public void setLaunchInMail(LaunchInMail value) {
        this.launchInMail = value;
    }

    /**
     * Sets the value of the launchInWebview property.
     */
    public void setLaunchInWebview(LaunchInWebview value) {
        this.launchInWebview = value;
    }

    /**
     * Sets the value of the launchStoreForThisApp property.
     */
    public void setLaunchStoreForThisApp(Command value) {
        this.launchStoreForThisApp = value;
    }

    /**
     * Sets the value of the playSound property.
     */
    public void setPlaySound(PlaySound value) {
        this.playSound = value;
    }

    /**
     * Sets the value of the rateThisApp property.
     */
    public void setRateThisApp(Command value) {
        this.rateThisApp = value;
    }

    /**
     * Sets the value of the resetAppData property.
     */
    public void setResetAppData(Command value) {
        this.resetAppData = value;
    }

    /**
     * Sets the value of the setBrightness property.
     */
    public void setSetBrightness(SetBrightness value) {
        // The property is named setBrightness, so its setter is setSetBrightness. The same holds
        // for setLED, setNightMode and setVolume.
        this.setBrightness = value;
    }

    /**
     * Sets the value of the setLED property.
     */
    public void setSetLED(SetLED value) {
        this.setLED = value;
    }

    /**
     * Sets the value of the setNightMode property.
     */
    public void setSetNightMode(SetNightMode value) {
        this.setNightMode = value;
    }

    /**
     * Sets the value of the setVolume property.
     */
    public void setSetVolume(SetVolume value) {
        this.setVolume = value;
    }

}
