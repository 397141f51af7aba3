/*
 * Named, titled section with a temperature unit, locale, footer and a list of untyped items; it
 * does not extend BaseResource.
 */
package com.elnotra.model;

import java.util.ArrayList;
import java.util.List;

public class Section2
{
  protected String name;
  
  protected String title;
  
  /**
   * Either C or F; text converts through TempUnit.parse, which needs the exact constant name.
   */
  protected TempUnit temperatureUnit;

  protected String locale;
  
  protected String footer;
  
  /**
   * Typed as Object, so any mix of element types can be added and readers must check types
   * themselves; the list is created lazily and returned live.
   */
  protected List<Object> items;
  
  public String getName() {
    return this.name;
  }
  
  public void setTemperatureUnit(TempUnit value) {
    this.temperatureUnit = value;
  }
  
  public void setName(String value) {
    this.name = value;
  }
  
  public String getTitle() {
    return this.title;
  }
  
  public void setTitle(String value) {
    this.title = value;
  }
  
  public TempUnit getTemperatureUnit() {
    return this.temperatureUnit;
  }

  public String getLocale() {
    return this.locale;
  }

  public void setLocale(String value) {
    this.locale = value;
  }
  
  public void setFooter(String value) {
    this.footer = value;
  }
  
  public String getFooter() {
    return this.footer;
  }
  
  public List<Object> getItems()
  {
    if (this.items == null) {
      this.items = new ArrayList();
    }
    return this.items;
  }
}
