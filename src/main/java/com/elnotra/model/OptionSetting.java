/*
 * Pairs an option reference with an enabled flag.
 */
package com.elnotra.model;

public class OptionSetting extends BaseResource
{
  protected ContactList option;
  
  /**
   * Boxed, so null marks an unset flag distinct from false, and unboxing it while unset throws
   * NullPointerException.
   */
  protected Boolean enabled;
  
  public ContactList getOption() {
    return this.option;
  }
  
  public void setOption(ContactList value) {
    this.option = value;
  }
  
  public void setEnabled(Boolean value) {
    this.enabled = value;
  }
  
  public Boolean getEnabled() {
    return this.enabled;
  }
}
