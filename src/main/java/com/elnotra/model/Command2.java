/*
 * Mutable holder for a command's settings and outcome, where every field has a plain getter and
 * setter that store the value as given, with no validation, parsing or cross-field check. The
 * group field links to a TaskGroup, whose Task list can reach StepList objects that contain
 * Command2 instances again. A graph built from these classes can therefore loop back to this
 * object, and any recursive walk over it needs its own cycle guard.
 */
package com.elnotra.model;

public class Command2 extends BaseResource
{
  protected AccountRole kind;
  
  protected LinkedItem source;
  
  protected String name;
  
  protected String description;
  
  protected SettingList2 filter;
  
  protected Session target;
  
  protected TaskGroup group;
  
  protected String executable;
  
  protected String arguments;
  
  /**
   * Boxed so that null can mean no exit code was recorded, which a primitive int could not
   * express; 0 and null are different states.
   */
  protected Integer exitCode;
  
  protected Group result;
  
  protected String workingDir;
  
  protected String environment;
  
  /**
   * Boxed like exitCode, so null, true and false are three distinct states, and unboxing it to
   * boolean while unset throws NullPointerException.
   */
  protected Boolean elevated;
  
  protected String logFile;
  
  /**
   * stdout, stderr and stdin are plain strings kept as given; nothing in this class reads or
   * writes any stream or file.
   */
  protected String stdout;
  
  protected String stderr;
  
  protected String stdin;
  
  /**
   * Held as text, unlike the numeric timeout on Action; no format is parsed or checked, so any
   * string is accepted.
   */
  protected String timeout;
  
  protected String user;
  
  protected String domain;
  
  protected AccountStatus policy;
  
  public LinkedItem getSource()
  {
    return this.source;
  }
  
  public void setResult(Group value) {
    this.result = value;
  }
  
  public void setFilter(SettingList2 value) {
    this.filter = value;
  }
  
  public void setTarget(Session value) {
    this.target = value;
  }
  
  public void setSource(LinkedItem value) {
    this.source = value;
  }
  
  public void setGroup(TaskGroup value) {
    this.group = value;
  }
  
  public void setPolicy(AccountStatus value) {
    this.policy = value;
  }
  
  public void setKind(AccountRole value) {
    this.kind = value;
  }
  
  public void setElevated(Boolean value) {
    this.elevated = value;
  }
  
  public void setExitCode(Integer value) {
    this.exitCode = value;
  }
  
  public void setName(String value) {
    this.name = value;
  }
  
  public String getName() {
    return this.name;
  }
  
  public void setDescription(String value) {
    this.description = value;
  }
  
  public String getDescription() {
    return this.description;
  }
  
  public void setExecutable(String value) {
    this.executable = value;
  }
  
  public SettingList2 getFilter() {
    return this.filter;
  }
  
  public void setArguments(String value) {
    this.arguments = value;
  }
  
  public Session getTarget() {
    return this.target;
  }
  
  public void setWorkingDir(String value) {
    this.workingDir = value;
  }
  
  public TaskGroup getGroup() {
    return this.group;
  }
  
  public void setEnvironment(String value) {
    this.environment = value;
  }
  
  public String getExecutable() {
    return this.executable;
  }
  
  public void setLogFile(String value) {
    this.logFile = value;
  }
  
  public String getArguments() {
    return this.arguments;
  }
  
  public void setStdout(String value) {
    this.stdout = value;
  }
  
  public Integer getExitCode() {
    return this.exitCode;
  }
  
  public void setStderr(String value) {
    this.stderr = value;
  }
  
  public Group getResult() {
    return this.result;
  }
  
  public void setStdin(String value) {
    this.stdin = value;
  }
  
  public String getWorkingDir() {
    return this.workingDir;
  }
  
  public void setTimeout(String value) {
    this.timeout = value;
  }
  
  public String getEnvironment() {
    return this.environment;
  }
  
  public void setUser(String value) {
    this.user = value;
  }
  
  public Boolean getElevated() {
    return this.elevated;
  }
  
  public void setDomain(String value) {
    this.domain = value;
  }
  
  public String getLogFile() {
    return this.logFile;
  }
  
  public String getStdout() {
    return this.stdout;
  }
  
  public String getStderr() {
    return this.stderr;
  }
  
  public String getStdin() {
    return this.stdin;
  }
  
  public String getTimeout() {
    return this.timeout;
  }
  
  public String getUser() {
    return this.user;
  }
  
  public String getDomain() {
    return this.domain;
  }
  
  public AccountStatus getPolicy() {
    return this.policy;
  }
  
  public AccountRole getKind() {
    return this.kind;
  }
}
