package com.elnotra.ui.rest.nga.data.v501;

/**
 * Reference fields are null, and numeric fields 0, until set. No setter validates its input.
 */
public class Automation extends Endpoint
{
    protected String description;
    protected int id;
    /**
     * mediaType and instance are free-form strings with no check on their format or on each other.
     */
    protected String mediaType;
    protected String instance;
    /**
     * A plain string rather than an enum, so any value is accepted. The paired triggerValue is
     * also free-form.
     */
    protected String triggerType;
    protected String triggerValue;
    protected Modes triggerModes;
    /**
     * Null means unset. A Days object that is set may still hold an empty list, since its list is
     * created lazily.
     */
    protected Days triggerDays;
    /**
     * The offsets are long values with no unit or range enforced here. Both default to 0, and
     * nothing checks that start comes before end.
     */
    protected long triggerStartOffset;
    protected long triggerEndOffset;
    /**
     * The stored Action is the caller's object, not a copy, so later changes to it show up here.
     */
    protected Action action;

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
     * Gets the value of the id property.
     * 
     */
    public int getId() {
        return id;
    }

    /**
     * Gets the value of the instance property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getInstance() {
        return instance;
    }

    /**
     * Gets the value of the mediaType property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getMediaType() {
        return mediaType;
    }

    /**
     * Gets the value of the triggerDays property.
     * 
     * @return
     *     possible object is
     *     {@link Days }
     *     
     */
    public Days getTriggerDays() {
        return triggerDays;
    }

    /**
     * Gets the value of the triggerEndOffset property.
     * 
     */
    public long getTriggerEndOffset() {
        return triggerEndOffset;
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
     * Gets the value of the triggerStartOffset property.
     * 
     */
    public long getTriggerStartOffset() {
        return triggerStartOffset;
    }

    /**
     * Gets the value of the triggerType property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getTriggerType()
    {
        return triggerType;
    }

    /**
     * Gets the value of the triggerValue property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getTriggerValue()
    {
        return triggerValue;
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
     * Sets the value of the id property.
     * 
     */
    public void setId(int value) {
        this.id = value;
    }

    /**
     * Sets the value of the instance property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setInstance(String value) {
        this.instance = value;
    }

    /**
     * Sets the value of the mediaType property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setMediaType(String value) {
        this.mediaType = value;
    }

    /**
     * Sets the value of the triggerDays property.
     * 
     * @param value
     *     allowed object is
     *     {@link Days }
     *     
     */
    public void setTriggerDays(Days value) {
        this.triggerDays = value;
    }

    /**
     * Sets the value of the triggerEndOffset property.
     * 
     */
    public void setTriggerEndOffset(long value) {
        this.triggerEndOffset = value;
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
     * Sets the value of the triggerStartOffset property.
     * 
     */
    public void setTriggerStartOffset(long value) {
        this.triggerStartOffset = value;
    }

    /**
     * Sets the value of the triggerType property.
     * 
     * @param triggerType
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setTriggerType(String triggerType)
    {
        // The parameter shadows the field, so the this. prefix is required. Without it the
        // assignment would change nothing.
        this.triggerType = triggerType;
    }

    /**
     * Sets the value of the triggerValue property.
     * 
     * @param triggerValue
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setTriggerValue(String triggerValue)
    {
        // Same shadowing as in setTriggerType: this. is required.
        this.triggerValue = triggerValue;
    }

}
