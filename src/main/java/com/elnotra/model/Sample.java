/*
 * Holder of label, unit, format and pattern text together with min, max, mean, step, precision and
 * size numbers, each stored through plain accessors without checks.
 */
package com.elnotra.model;

public class Sample
{
  protected String label;
  
  protected String unit;
  
  /**
   * min, max and mean are independent doubles. Nothing keeps min at or below max or keeps mean
   * between them, and NaN or infinite values are stored unchanged.
   */
  protected double min;
  
  protected double max;
  
  protected double mean;
  
  protected String format;
  
  protected double step;
  
  protected String pattern;
  
  /**
   * precision and size are primitive ints that start at 0 when unset and are not checked for
   * negative values; the format and pattern strings are not applied to any number here.
   */
  protected int precision;
  
  protected int size;
  
  public String getLabel() {
    return this.label;
  }
  
  public void setMin(double value) {
    this.min = value;
  }
  
  public void setPrecision(int value) {
    this.precision = value;
  }
  
  public void setLabel(String value) {
    this.label = value;
  }
  
  public String getUnit() {
    return this.unit;
  }
  
  public void setMax(double value) {
    this.max = value;
  }
  
  public void setSize(int value) {
    this.size = value;
  }
  
  public void setUnit(String value) {
    this.unit = value;
  }
  
  public double getMin() {
    return this.min;
  }
  
  public void setMean(double value) {
    this.mean = value;
  }
  
  public void setFormat(String value) {
    this.format = value;
  }
  
  public double getMax() {
    return this.max;
  }
  
  public void setStep(double value) {
    this.step = value;
  }
  
  public void setPattern(String value) {
    this.pattern = value;
  }
  
  public double getMean() {
    return this.mean;
  }
  
  public String getFormat() {
    return this.format;
  }
  
  public double getStep() {
    return this.step;
  }
  
  public String getPattern() {
    return this.pattern;
  }
  
  public int getPrecision() {
    return this.precision;
  }
  
  public int getSize() {
    return this.size;
  }
}
