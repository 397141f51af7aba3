/*
 * Gathers the data for one site as an Endpoint subtype. It holds identity strings (id, external
 * id, owner login, creator), a description, a timezone string and a creation time. It also holds
 * nested objects such as devices, contacts, schedules, site users and history, an account source
 * and two account status values. Finally it holds five nullable Boolean flags and an optional
 * activation code. Each field has only a plain getter and setter, with no derived values and no
 * checks between fields. Setters keep the passed reference, so later changes to a nested object
 * show up through this site.
 */
package com.elnotra.ui.rest.nga.data.v501;

public class Site extends Endpoint {
  /**
   * Every nested object is null until set, so chained calls such as getDevices() followed by a
   * method call must check for null first.
   */
  protected Actions actions;
  protected Address address;
  protected Alerts alerts;
  protected Automations automations;
  protected CmsInfo cmsInfo;
  protected Contacts contacts;
  /**
   * The creation time is a primitive long and reads 0 when never set, unlike the boxed fields
   * below, which read null.
   */
  protected long createdAt;
  protected String creator;
  protected String description;
  protected Devices devices;
  protected String extId;
  protected Files files;
  protected Groups groups;
  protected History history;
  protected String id;
  protected Media media;
  protected Network network;
  protected String ownerLogin;
  protected Preferences preferences;
  protected Profile profile;
  protected Provider provider;
  /**
   * This holds a Schedules wrapper, not a list. A single schedule is reached through
   * getSchedules().getSchedule(), which needs a null check on the wrapper first.
   */
  protected Schedules schedules;
  /**
   * Like schedules, this wraps a list, which is reached through its getUser().
   */
  protected SiteUsers siteUsers;
  protected AccountSource source;
  protected String timezone;
  /**
   * The two status fields have distinct types and are set independently. Updating one does not
   * change the other.
   */
  protected AccountStatus accountStatus;
  protected AccountStatusV accountStatusV;
  /**
   * The flags are boxed Booleans, so each has three states: true, false and null for unset.
   */
  protected Boolean active;
  protected Boolean demo;
  protected Boolean internal;
  protected Boolean readyForRma;
  protected Boolean suspended;
  /**
   * The activation code is a boxed Long, so an absent code is null rather than 0.
   */
  protected Long activationCode;

  public AccountStatus getAccountStatus() {
    return accountStatus;
  }

  public AccountStatusV getAccountStatusV() {
    return accountStatusV;
  }

  public Actions getActions() {
    return actions;
  }

  public Long getActivationCode() {
    return activationCode;
  }

  public Address getAddress() {
    return address;
  }

  public Alerts getAlerts() {
    return alerts;
  }

  public Automations getAutomations() {
    return automations;
  }

  public CmsInfo getCmsInfo() {
    return cmsInfo;
  }

  public Contacts getContacts() {
    return contacts;
  }

  public long getCreatedAt() {
    return createdAt;
  }

  public String getCreator() {
    return creator;
  }

  public String getDescription() {
    return description;
  }

  public Devices getDevices() {
    return devices;
  }

  public String getExtId() {
    return extId;
  }

  public Files getFiles() {
    return files;
  }

  public Groups getGroups() {
    return groups;
  }

  public History getHistory() {
    return history;
  }

  public String getId() {
    return id;
  }

  public Media getMedia() {
    return media;
  }

  public Network getNetwork() {
    return network;
  }

  public String getOwnerLogin() {
    return ownerLogin;
  }

  public Preferences getPreferences() {
    return preferences;
  }

  public Profile getProfile() {
    return profile;
  }

  public Provider getProvider() {
    return provider;
  }

  public Schedules getSchedules() {
    return schedules;
  }

  public SiteUsers getSiteUsers() {
    return siteUsers;
  }

  public AccountSource getSource() {
    return source;
  }

  public String getTimezone() {
    return timezone;
  }

  /**
   * Returns the boxed value. Code such as if (site.isActive()) throws NullPointerException when
   * the flag was never set, because unboxing null fails.
   */
  public Boolean isActive() {
    return active;
  }

  public Boolean isDemo() {
    return demo;
  }

  public Boolean isInternal() {
    return internal;
  }

  /**
   * The getter and setter spell the property readyForRMA, while the field is readyForRma.
   */
  public Boolean isReadyForRMA() {
    return readyForRma;
  }

  public Boolean isSuspended() {
    return suspended;
  }

  public void setAccountStatus(AccountStatus accountStatus) {
    this.accountStatus = accountStatus;
  }

  public void setAccountStatusV(AccountStatusV accountStatusV) {
    this.accountStatusV = accountStatusV;
  }

  public void setActions(Actions actions) {
    this.actions = actions;
  }

  public void setActivationCode(Long activationCode) {
    this.activationCode = activationCode;
  }

  public void setActive(Boolean active) {
    this.active = active;
  }

  public void setAddress(Address address) {
    this.address = address;
  }

  public void setAlerts(Alerts alerts) {
    this.alerts = alerts;
  }

  public void setAutomations(Automations automations) {
    this.automations = automations;
  }

  public void setCmsInfo(CmsInfo cmsInfo) {
    this.cmsInfo = cmsInfo;
  }

  public void setContacts(Contacts contacts) {
    this.contacts = contacts;
  }

  public void setCreatedAt(long createdAt) {
    this.createdAt = createdAt;
  }

  public void setCreator(String creator) {
    this.creator = creator;
  }

  public void setDemo(Boolean demo) {
    this.demo = demo;
  }

  public void setDescription(String description) {
    this.description = description;
  }

  public void setDevices(Devices devices) {
    this.devices = devices;
  }

  public void setExtId(String extId) {
    this.extId = extId;
  }

  public void setFiles(Files files) {
    this.files = files;
  }

  public void setGroups(Groups groups) {
    this.groups = groups;
  }

  public void setHistory(History history) {
    this.history = history;
  }

  public void setId(String id) {
    this.id = id;
  }

  public void setInternal(Boolean internal) {
    this.internal = internal;
  }

  public void setMedia(Media media) {
    this.media = media;
  }

  public void setNetwork(Network network) {
    this.network = network;
  }

  public void setOwnerLogin(String ownerLogin) {
    this.ownerLogin = ownerLogin;
  }

  public void setPreferences(Preferences preferences) {
    this.preferences = preferences;
  }

  public void setProfile(Profile profile) {
    this.profile = profile;
  }

  public void setProvider(Provider provider) {
    this.provider = provider;
  }

  public void setReadyForRMA(Boolean readyForRMA) {
    this.readyForRma = readyForRMA;
  }

  public void setSchedules(Schedules schedules) {
    this.schedules = schedules;
  }

  public void setSiteUsers(SiteUsers siteUsers) {
    this.siteUsers = siteUsers;
  }

  public void setSource(AccountSource source) {
    this.source = source;
  }

  public void setSuspended(Boolean suspended) {
    this.suspended = suspended;
  }

  public void setTimezone(String timezone) {
    this.timezone = timezone;
  }
}
