/*
 * Mutable holder of a task's text fields, Boolean flags and links to many other model objects,
 * including its config, steps and schedules. Every field is set and read through a plain accessor
 * with no validation, parsing or defaulting, so keeping fields consistent, such as startDate with
 * endDate or the repeating flag with the schedules, is left to callers. Task objects sit in
 * TaskGroup lists, and steps reaches Command2 objects whose group points back to a TaskGroup, so
 * these links can form loops.
 */
package com.elnotra.model;

public class Task extends BaseResource
{
  /**
   * startDate, endDate and timeZone are kept as text; no date or zone format is parsed here, so
   * any string is stored unchanged.
   */
  protected String startDate;
  
  protected String endDate;
  
  protected String timeZone;
  
  /**
   * Holds the reference passed to setConfig, not a copy, so changes made through another holder of
   * the same Config2 are seen here.
   */
  protected Config2 config;
  
  /**
   * active, repeating, randomized, monitored, notify and hidden are boxed Booleans with three
   * states each; null means unset, and unboxing it throws NullPointerException.
   */
  protected Boolean active;
  
  protected Boolean repeating;
  
  protected Boolean randomized;
  
  protected Boolean monitored;
  
  protected Boolean notify;
  
  protected NetworkScope recurrence;
  
  protected String comment;
  
  protected ZoneList priority;
  
  protected Permissions state;
  
  protected String summary;
  
  protected Boolean hidden;
  
  protected LinkedItem source;
  
  protected String title;
  
  protected String description;
  
  protected MailMessage location;
  
  /**
   * target and source have the same types as the target and source fields of Command2, so a single
   * Session or LinkedItem object can be referenced from both.
   */
  protected Session target;
  
  protected String owner;
  
  /**
   * A plain string here, while Command2 keeps its group as a TaskGroup object; nothing in this
   * code links the two.
   */
  protected String group;
  
  protected SearchResult handler;
  
  protected ZoneGroup condition;
  
  protected NotificationList limit;
  
  protected DetailsHolder rule;
  
  protected SettingList2 filter;
  
  /**
   * Null until setSteps is called. Unlike the list classes, this getter does not create an empty
   * StepList on demand, so callers must check for null.
   */
  protected StepList steps;
  
  protected DeviceList timer;
  
  protected SlotSet counter;
  
  protected SubscriptionStatus wait;
  
  protected ItemList3 payload;
  
  protected TaskList retry;
  
  protected EventPage dependency;
  
  /**
   * Also null until set. A Task with repeating set to true may still have no schedules, because
   * nothing here ties the two together.
   */
  protected ScheduleList schedules;
  
  protected ActivationState context;
  
  /**
   * Returns the boxed value, so the caller receives null when the flag was never set.
   */
  public Boolean getRepeating()
  {
    return this.repeating;
  }
  
  public Boolean getRandomized() {
    return this.randomized;
  }
  
  public Boolean getMonitored() {
    return this.monitored;
  }
  
  public Boolean getNotify() {
    return this.notify;
  }
  
  public NetworkScope getRecurrence() {
    return this.recurrence;
  }
  
  public String getComment() {
    return this.comment;
  }
  
  public ZoneList getPriority() {
    return this.priority;
  }
  
  public Permissions getState() {
    return this.state;
  }
  
  public String getSummary() {
    return this.summary;
  }
  
  public Boolean getHidden() {
    return this.hidden;
  }
  
  public LinkedItem getSource() {
    return this.source;
  }
  
  public void setRecurrence(NetworkScope value) {
    this.recurrence = value;
  }
  
  public void setPriority(ZoneList value) {
    this.priority = value;
  }
  
  public void setTimer(DeviceList value) {
    this.timer = value;
  }
  
  public void setWait(SubscriptionStatus value) {
    this.wait = value;
  }
  
  public void setCondition(ZoneGroup value) {
    this.condition = value;
  }
  
  public void setLimit(NotificationList value) {
    this.limit = value;
  }
  
  public void setCounter(SlotSet value) {
    this.counter = value;
  }
  
  public void setContext(ActivationState value) {
    this.context = value;
  }
  
  public void setRule(DetailsHolder value) {
    this.rule = value;
  }
  
  public void setHandler(SearchResult value) {
    this.handler = value;
  }
  
  public void setFilter(SettingList2 value) {
    this.filter = value;
  }
  
  public void setPayload(ItemList3 value) {
    this.payload = value;
  }
  
  public void setState(Permissions value) {
    this.state = value;
  }
  
  public void setTarget(Session value) {
    this.target = value;
  }
  
  public void setSource(LinkedItem value) {
    this.source = value;
  }
  
  public void setConfig(Config2 value) {
    this.config = value;
  }
  
  public void setSchedules(ScheduleList value) {
    this.schedules = value;
  }
  
  /**
   * Replaces the whole StepList reference; the Command2 objects in the old list are not detached
   * or changed.
   */
  public void setSteps(StepList value) {
    this.steps = value;
  }
  
  public void setDependency(EventPage value) {
    this.dependency = value;
  }
  
  public void setRetry(TaskList value) {
    this.retry = value;
  }
  
  public void setLocation(MailMessage value) {
    this.location = value;
  }
  
  public void setActive(Boolean value) {
    this.active = value;
  }
  
  public void setTitle(String value) {
    this.title = value;
  }
  
  public String getTitle() {
    return this.title;
  }
  
  public void setRepeating(Boolean value) {
    this.repeating = value;
  }
  
  public void setDescription(String value) {
    this.description = value;
  }
  
  public String getDescription() {
    return this.description;
  }
  
  public void setRandomized(Boolean value) {
    this.randomized = value;
  }
  
  public void setOwner(String value) {
    this.owner = value;
  }
  
  public MailMessage getLocation() {
    return this.location;
  }
  
  public void setMonitored(Boolean value) {
    this.monitored = value;
  }
  
  public void setGroup(String value) {
    this.group = value;
  }
  
  public Session getTarget() {
    return this.target;
  }
  
  public void setNotify(Boolean value) {
    this.notify = value;
  }
  
  public void setStartDate(String value) {
    this.startDate = value;
  }
  
  public String getOwner() {
    return this.owner;
  }
  
  public void setHidden(Boolean value) {
    this.hidden = value;
  }
  
  public void setEndDate(String value) {
    this.endDate = value;
  }
  
  public String getGroup() {
    return this.group;
  }
  
  public void setTimeZone(String value) {
    this.timeZone = value;
  }
  
  public SearchResult getHandler() {
    return this.handler;
  }
  
  public void setComment(String value) {
    this.comment = value;
  }
  
  public ZoneGroup getCondition() {
    return this.condition;
  }
  
  public void setSummary(String value) {
    this.summary = value;
  }
  
  public NotificationList getLimit() {
    return this.limit;
  }
  
  public DetailsHolder getRule() {
    return this.rule;
  }
  
  public SettingList2 getFilter() {
    return this.filter;
  }
  
  public StepList getSteps() {
    return this.steps;
  }
  
  public DeviceList getTimer() {
    return this.timer;
  }
  
  public SlotSet getCounter() {
    return this.counter;
  }
  
  public SubscriptionStatus getWait() {
    return this.wait;
  }
  
  public ItemList3 getPayload() {
    return this.payload;
  }
  
  public TaskList getRetry() {
    return this.retry;
  }
  
  public EventPage getDependency() {
    return this.dependency;
  }
  
  public ScheduleList getSchedules() {
    return this.schedules;
  }
  
  public ActivationState getContext() {
    return this.context;
  }
  
  public String getStartDate() {
    return this.startDate;
  }
  
  public String getEndDate() {
    return this.endDate;
  }
  
  public String getTimeZone() {
    return this.timeZone;
  }
  
  public Config2 getConfig() {
    return this.config;
  }
  
  public Boolean getActive() {
    return this.active;
  }
}
