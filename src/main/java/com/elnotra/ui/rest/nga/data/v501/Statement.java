/*
 * Describes one statement as an Endpoint subtype. It holds a StatementType, a step number, a media
 * type and an instance, a value, a comparison input and mode, a local variable name, sleep and
 * timeout values, and two boolean switches, block and force. The class only stores these values;
 * no field is validated here or derived from another.
 */
package com.elnotra.ui.rest.nga.data.v501;

public class Statement extends Endpoint {
  /**
   * Block and force are primitive booleans, so unset means false rather than null.
   */
  protected boolean block;
  protected String compareInput;
  /**
   * The compare mode is a free string, unlike type, which is limited to the StatementType
   * constants.
   */
  protected String compareMode;
  protected boolean force;
  protected String instance;
  protected String localVarName;
  protected String mediaType;
  /**
   * Sleep and timeout are longs that default to 0, and no unit for them is fixed here.
   */
  protected long sleep;
  /**
   * The step is an int that reads 0 when never set.
   */
  protected int step;
  protected long timeout;
  protected StatementType type;
  /**
   * The value is kept as a string whatever the statement type is.
   */
  protected String value;

  public String getCompareInput() {
    return compareInput;
  }

  public String getCompareMode() {
    return compareMode;
  }

  public String getInstance() {
    return instance;
  }

  public String getLocalVarName() {
    return localVarName;
  }

  public String getMediaType() {
    return mediaType;
  }

  public long getSleep() {
    return sleep;
  }

  public int getStep() {
    return step;
  }

  public long getTimeout() {
    return timeout;
  }

  public StatementType getType() {
    return type;
  }

  public String getValue() {
    return value;
  }

  public boolean isBlock() {
    return block;
  }

  public boolean isForce() {
    return force;
  }

  public void setBlock(boolean block) {
    this.block = block;
  }

  public void setCompareInput(String compareInput) {
    this.compareInput = compareInput;
  }

  public void setCompareMode(String compareMode) {
    this.compareMode = compareMode;
  }

  public void setForce(boolean force) {
    this.force = force;
  }

  public void setInstance(String instance) {
    this.instance = instance;
  }

  public void setLocalVarName(String localVarName) {
    this.localVarName = localVarName;
  }

  public void setMediaType(String mediaType) {
    this.mediaType = mediaType;
  }

  public void setSleep(long sleep) {
    this.sleep = sleep;
  }

  public void setStep(int step) {
    this.step = step;
  }

  public void setTimeout(long timeout) {
    this.timeout = timeout;
  }

  public void setType(StatementType type) {
    this.type = type;
  }

  public void setValue(String value) {
    this.value = value;
  }
}
