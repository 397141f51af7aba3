package com.elnotra.ui.rest.nga.data.v501;

/**
 * Reference fields stay null, and id stays 0, until set. No setter checks its value.
 */
public class Alert
    extends Endpoint
{

    protected String description;
    /**
     * Typed as an enum, unlike the trigger fields, which are plain strings with no checked
     * vocabulary.
     */
    protected AlertType type;
    protected int id;
    protected String triggerValue;
    protected Modes triggerModes;
    /**
     * A null here means no disposition was set at all. An empty wrapper instead holds an empty
     * list, created lazily.
     */
    protected Alert$Disposition disposition;
    protected String customText;
    /**
     * Plain string with no format check, null until set.
     */
    protected String cameraInstance;
    /**
     * The setter stores the caller's object, not a copy, so later changes to that Action are seen
     * through this alert.
     */
    protected Action action;
    protected Schedule schedule;
    
    /**
     * These two fields have no javadoc. Both are plain strings with no format check, and both are
     * null until set.
     */
    protected String triggerMediaType; 
    protected String triggerInstance;     

    /**
     * Gets the value of the action property.
     * 
     * @return
     *     possible object is
     *     {@link Action }
     *     
     */
    public Action getAction() {
        return action;
    }

    /**
     * Gets the value of the cameraInstance property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getCameraInstance() {
        return cameraInstance;
    }

    /**
     * Gets the value of the customText property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getCustomText() {
        return customText;
    }

    /**
     * Gets the value of the description property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getDescription() {
        return description;
    }

    /**
     * Gets the value of the disposition property.
     * 
     * @return
     *     possible object is
     *     {@link Alert$Disposition }
     *     
     */
    public Alert$Disposition getDisposition() {
        return disposition;
    }

    /**
     * Gets the value of the id property.
     * 
     */
    public int getId() {
        return id;
    }

    /**
     * Gets the value of the schedule property.
     * 
     * @return
     *     possible object is
     *     {@link Schedule }
     *     
     */
    public Schedule getSchedule() {
        return schedule;
    }

    /**
     * Returns the stored string as is. It is null when setTriggerInstance was never called.
     */
    public String getTriggerInstance()
    {
        return triggerInstance;
    }

    /**
     * Returns the stored string as is. It is null when setTriggerMediaType was never called.
     */
    public String getTriggerMediaType()
    {
        return triggerMediaType;
    }

    /**
     * Gets the value of the triggerModes property.
     * 
     * @return
     *     possible object is
     *     {@link Modes }
     *     
     */
    public Modes getTriggerModes() {
        return triggerModes;
    }

    /**
     * Gets the value of the triggerValue property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getTriggerValue() {
        return triggerValue;
    }

    /**
     * Gets the value of the type property.
     * 
     * @return
     *     possible object is
     *     {@link AlertType }
     *     
     */
    public AlertType getType() {
        return type;
    }

    /**
     * Sets the value of the action property.
     * 
     * @param value
     *     allowed object is
     *     {@link Action }
     *     
     */
    public void setAction(Action value) {
        this.action = value;
    }

    /**
     * Sets the value of the cameraInstance property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setCameraInstance(String value) {
        this.cameraInstance = value;
    }

    /**
     * Sets the value of the customText property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setCustomText(String value) {
        this.customText = value;
    }

    /**
     * Sets the value of the description property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setDescription(String value) {
        this.description = value;
    }

    /**
     * Sets the value of the disposition property.
     * 
     * @param value
     *     allowed object is
     *     {@link Alert$Disposition }
     *     
     */
    public void setDisposition(Alert$Disposition value) {
        this.disposition = value;
    }

    /**
     * Sets the value of the id property.
     * 
     */
    public void setId(int value) {
        this.id = value;
    }

    /**
     * Sets the value of the schedule property.
     * 
     * @param value
     *     allowed object is
     *     {@link Schedule }
     *     
     */
    public void setSchedule(Schedule value) {
        this.schedule = value;
    }

    /**
     * Stores the reference without trimming or validation. Passing null clears the value.
     */
    public void setTriggerInstance(String triggerInstance)
    {
        this.triggerInstance = triggerInstance;
    }

    public void setTriggerMediaType(String triggerMediaType)
    {
        this.triggerMediaType = triggerMediaType;
    }

    /**
     * Sets the value of the triggerModes property.
     * 
     * @param value
     *     allowed object is
     *     {@link Modes }
     *     
     */
    public void setTriggerModes(Modes value) {
        this.triggerModes = value;
    }

    /**
     * Sets the value of the triggerValue property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setTriggerValue(String value) {
        this.triggerValue = value;
    }

    /**
     * Sets the value of the type property.
     * 
     * @param value
     *     allowed object is
     *     {@link AlertType }
     *     
     */
    public void setType(AlertType value) {
        this.type = value;
    }

}
