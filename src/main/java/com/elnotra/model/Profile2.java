/*
 * Mutable holder of profile text fields plus a locked flag, each set and read through plain
 * accessors with no validation, parsing or cross-field check.
 */
package com.elnotra.model;

public class Profile2 extends BaseResource
{
  protected String name;
  
  protected String displayName;
  
  protected String homeDir;
  
  protected String shell;
  
  /**
   * Boxed Boolean, so null means the lock state is unknown rather than unlocked; unboxing it while
   * null throws NullPointerException.
   */
  protected Boolean locked;
  
  /**
   * Kept as text with no date format parsed or enforced, so comparing or sorting values needs
   * parsing outside this class.
   */
  protected String lastLogin;
  
  /**
   * status and role are free strings rather than enums, so any value is accepted, including
   * unexpected case variants.
   */
  protected String status;
  
  protected String role;
  
  protected String department;
  
  protected String email;
  
  public String getName() {
    return this.name;
  }
  
  public void setLocked(Boolean value) {
    this.locked = value;
  }
  
  public void setName(String value) {
    this.name = value;
  }
  
  public String getDisplayName() {
    return this.displayName;
  }
  
  public void setDisplayName(String value) {
    this.displayName = value;
  }
  
  public String getHomeDir() {
    return this.homeDir;
  }
  
  public void setHomeDir(String value) {
    this.homeDir = value;
  }
  
  public String getShell() {
    return this.shell;
  }
  
  public void setShell(String value) {
    this.shell = value;
  }
  
  public Boolean getLocked() {
    return this.locked;
  }
  
  public void setLastLogin(String value) {
    this.lastLogin = value;
  }
  
  public String getLastLogin() {
    return this.lastLogin;
  }
  
  public void setStatus(String value) {
    this.status = value;
  }
  
  public String getStatus() {
    return this.status;
  }
  
  public void setRole(String value) {
    this.role = value;
  }
  
  public String getRole() {
    return this.role;
  }
  
  public void setDepartment(String value) {
    this.department = value;
  }
  
  public String getDepartment() {
    return this.department;
  }
  
  public void setEmail(String value) {
    this.email = value;
  }
  
  public String getEmail() {
    return this.email;
  }
}
