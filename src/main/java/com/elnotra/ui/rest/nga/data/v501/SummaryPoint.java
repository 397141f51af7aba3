/*
 * Holds one summary point: a count, a minimum, maximum and mean, a single value, and an int time
 * span. It also holds start and end times and the times of the minimum and maximum, all as
 * strings.
 */
package com.elnotra.ui.rest.nga.data.v501;

public class SummaryPoint {
  protected int ct;
  protected String endAt;
  /**
   * The numeric fields are primitives defaulting to 0, so an unset min, max or mean reads 0.0
   * rather than missing.
   */
  protected double max;
  protected double mean;
  protected double min;
  /**
   * The times are kept as unparsed strings, so ordering or comparing them is up to the caller.
   */
  protected String minTime;
  protected String maxTime;
  protected String startAt;
  protected int timeSpan9s;
  protected double value;

  public int getCt() {
    return ct;
  }

  /**
   * Accessor names differ from the fields: Ea is endAt, Sa is startAt, Mnt and Mxt are minTime and
   * maxTime, T9S is timeSpan9s and V is value. Renaming one side needs the other changed too.
   */
  public String getEa() {
    return endAt;
  }

  public double getMax() {
    return max;
  }

  public double getMean() {
    return mean;
  }

  public double getMin() {
    return min;
  }

  public String getMnt() {
    return minTime;
  }

  public String getMxt() {
    return maxTime;
  }

  public String getSa() {
    return startAt;
  }

  public int getT9S() {
    return timeSpan9s;
  }

  public double getV() {
    return value;
  }

  public void setCt(int ct) {
    this.ct = ct;
  }

  public void setEa(String endAt) {
    this.endAt = endAt;
  }

  public void setMax(double max) {
    this.max = max;
  }

  public void setMean(double mean) {
    this.mean = mean;
  }

  public void setMin(double min) {
    this.min = min;
  }

  public void setMnt(String minTime) {
    this.minTime = minTime;
  }

  public void setMxt(String maxTime) {
    this.maxTime = maxTime;
  }

  public void setSa(String startAt) {
    this.startAt = startAt;
  }

  public void setT9S(int timeSpan9s) {
    this.timeSpan9s = timeSpan9s;
  }

  public void setV(double value) {
    this.value = value;
  }
}
