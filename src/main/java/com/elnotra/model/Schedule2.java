/*
 * Mutable schedule holder with a name, type and mode; start, end and last-run times; a run
 * counter; and links to interval, window, trigger and scope objects. All fields go through plain
 * accessors with no validation, so nothing ties the type to the other settings or keeps startTime
 * before endTime.
 */
package com.elnotra.model;

public class Schedule2 extends BaseResource
{  
  protected String name;
  
  /**
   * Text maps to a ScheduleType through fromValue, which needs the exact label, so "Repeating"
   * yields REPEATING while "repeating" throws IllegalArgumentException.
   */
  protected ScheduleType type;
  
  /**
   * startTime, endTime and lastRun are primitive longs with no unit applied here, so an unset
   * value reads as 0, indistinguishable from an explicit 0.
   */
  protected long startTime;
  
  protected long endTime;
  
  protected long lastRun;
  
  protected ContactEntry interval;
  
  protected ContactEntry window;
  
  protected String description;
  
  protected String owner;
  
  protected String tag;
  
  protected ArmingModeList trigger;
  
  protected WeekdaySet scope;
  
  /**
   * Mode.fromValue("Auto") gives AUTO. This field can still be null, and null differs from
   * Mode.NONE.
   */
  protected Mode mode;
  
  protected long runCount;
  
  public String getName() {
    return this.name;
  }
  
  public void setStartTime(long value) {
    this.startTime = value;
  }
  
  public void setScope(WeekdaySet value) {
    this.scope = value;
  }
  
  public void setTrigger(ArmingModeList value) {
    this.trigger = value;
  }
  
  public void setInterval(ContactEntry value) {
    this.interval = value;
  }
  
  public void setMode(Mode value) {
    this.mode = value;
  }
  
  public void setType(ScheduleType value) {
    this.type = value;
  }
  
  public void setName(String value) {
    this.name = value;
  }
  
  public ScheduleType getType() {
    return this.type;
  }
  
  public void setEndTime(long value) {
    this.endTime = value;
  }
  
  public void setWindow(ContactEntry value) {
    this.window = value;
  }
  
  public void setDescription(String value) {
    this.description = value;
  }
  
  public long getStartTime() {
    return this.startTime;
  }
  
  public void setLastRun(long value) {
    this.lastRun = value;
  }
  
  public void setOwner(String value) {
    this.owner = value;
  }
  
  public long getEndTime() {
    return this.endTime;
  }
  
  public void setRunCount(long value) {
    this.runCount = value;
  }
  
  public void setTag(String value) {
    this.tag = value;
  }
  
  public long getLastRun() {
    return this.lastRun;
  }
  
  public ContactEntry getInterval() {
    return this.interval;
  }
  
  public ContactEntry getWindow() {
    return this.window;
  }
  
  public String getDescription() {
    return this.description;
  }
  
  public String getOwner() {
    return this.owner;
  }
  
  public String getTag() {
    return this.tag;
  }
  
  public ArmingModeList getTrigger() {
    return this.trigger;
  }
  
  public WeekdaySet getScope() {
    return this.scope;
  }
  
  public Mode getMode() {
    return this.mode;
  }
  
  public long getRunCount() {
    return this.runCount;
  }
}
