/*
 * Describes one schedule as an Endpoint subtype. It holds a ScheduleType, a period and start and
 * end offsets, actions for start and end, and trigger fields: media type, instance, value, modes
 * and days. It also holds a cleanup mode and a numeric id. Each field has one plain getter and
 * setter, and no field is checked against another, so making type and timing agree is left to
 * whoever fills the object.
 */
package com.elnotra.ui.rest.nga.data.v501;

public class Schedule extends Endpoint {
  protected String description;
  /**
   * The type is null until set; ScheduleType converts it to and from its text form.
   */
  protected ScheduleType type;
  /**
   * The period and both offsets are primitive longs, so they read 0 when never set. No unit for
   * them is fixed by this class.
   */
  protected long period;
  protected long startOffset;
  protected long endOffset;
  /**
   * Both actions are null until set, and there are no checks on them.
   */
  protected Action startAction;
  protected Action endAction;
  protected String triggerMediaType;
  protected String triggerInstance;
  protected String triggerValue;
  /**
   * The modes and days objects are stored by reference, so later changes to them show up here.
   */
  protected Modes triggerModes;
  protected Days triggerDays;
  protected ScheduleCleanup cleanup;
  /**
   * The id is a primitive int, so an unset id reads 0 and cannot be told apart from a real id of
   * 0.
   */
  protected int id;

  public ScheduleCleanup getCleanup() {
    return cleanup;
  }

  public String getDescription() {
    return description;
  }

  public Action getEndAction() {
    return endAction;
  }

  public long getEndOffset() {
    return endOffset;
  }

  public int getId() {
    return id;
  }

  public long getPeriod() {
    return period;
  }

  public Action getStartAction() {
    return startAction;
  }

  public long getStartOffset() {
    return startOffset;
  }

  public Days getTriggerDays() {
    return triggerDays;
  }

  public String getTriggerInstance() {
    return triggerInstance;
  }

  public String getTriggerMediaType() {
    return triggerMediaType;
  }

  public Modes getTriggerModes() {
    return triggerModes;
  }

  public String getTriggerValue() {
    return triggerValue;
  }

  public ScheduleType getType() {
    return type;
  }

  public void setCleanup(ScheduleCleanup cleanup) {
    this.cleanup = cleanup;
  }

  public void setDescription(String description) {
    this.description = description;
  }

  public void setEndAction(Action endAction) {
    this.endAction = endAction;
  }

  public void setEndOffset(long endOffset) {
    this.endOffset = endOffset;
  }

  public void setId(int id) {
    this.id = id;
  }

  public void setPeriod(long period) {
    this.period = period;
  }

  public void setStartAction(Action startAction) {
    this.startAction = startAction;
  }

  public void setStartOffset(long startOffset) {
    this.startOffset = startOffset;
  }

  public void setTriggerDays(Days triggerDays) {
    this.triggerDays = triggerDays;
  }

  public void setTriggerInstance(String triggerInstance) {
    this.triggerInstance = triggerInstance;
  }

  public void setTriggerMediaType(String triggerMediaType) {
    this.triggerMediaType = triggerMediaType;
  }

  public void setTriggerModes(Modes triggerModes) {
    this.triggerModes = triggerModes;
  }

  public void setTriggerValue(String triggerValue) {
    this.triggerValue = triggerValue;
  }

  public void setType(ScheduleType type) {
    this.type = type;
  }
}
