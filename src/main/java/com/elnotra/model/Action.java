/*
 * Mutable holder for one action's settings, with a plain getter and setter per field and no
 * validation, conversion or cross-field check, so any combination of values can be stored.
 * Primitive fields read as 0 or false when never set, and that cannot be told apart from an
 * explicit zero or false.
 */
package com.elnotra.model;

public class Action extends BaseResource
{
  protected int order;
  
  protected String name;
  
  protected String label;
  
  protected String script;
  
  protected boolean active;
  
  /**
   * Stored exactly as given: no unit is applied or checked here, and a negative value is accepted.
   */
  protected long timeout;
  
  /**
   * Set as a constant. Text from outside maps to a constant through ActionType.fromValue, which
   * matches the label exactly, so "Assign" gives ASSIGN while "assign" or null throws
   * IllegalArgumentException.
   */
  protected ActionType actionType;
  
  protected long delay;
  
  protected boolean repeat;
  
  protected String expression;
  
  protected String valueText;
  
  protected String message;
  
  public int getOrder() {
    return this.order;
  }
  
  public void setOrder(int value) {
    this.order = value;
  }
  
  public void setTimeout(long value) {
    this.timeout = value;
  }
  
  public void setActionType(ActionType value) {
    this.actionType = value;
  }
  
  public void setName(String value) {
    this.name = value;
  }
  
  public void setActive(boolean value) {
    this.active = value;
  }
  
  public String getName() {
    return this.name;
  }
  
  public void setDelay(long value) {
    this.delay = value;
  }
  
  public void setLabel(String value) {
    this.label = value;
  }
  
  public void setRepeat(boolean value) {
    this.repeat = value;
  }
  
  public String getLabel() {
    return this.label;
  }
  
  public void setScript(String value) {
    this.script = value;
  }
  
  public String getScript() {
    return this.script;
  }
  
  public void setExpression(String value) {
    this.expression = value;
  }
  
  public void setValueText(String value) {
    this.valueText = value;
  }
  
  public boolean isActive() {
    return this.active;
  }
  
  public long getTimeout() {
    return this.timeout;
  }
  
  public void setMessage(String value) {
    this.message = value;
  }
  
  public ActionType getActionType() {
    return this.actionType;
  }
  
  public long getDelay() {
    return this.delay;
  }
  
  public boolean isRepeat() {
    return this.repeat;
  }
  
  public String getExpression() {
    return this.expression;
  }
  
  public String getValueText() {
    return this.valueText;
  }
  
  public String getMessage() {
    return this.message;
  }
}
