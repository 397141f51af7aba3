/*
 * Holds a country, a locale, a postal code and a temperature unit, plus an open list of extra
 * untyped values. The first four are plain mutable fields.
 */
package com.elnotra.ui.rest.nga.data.v501;

import java.util.ArrayList;
import java.util.List;

public class Setting {
  protected String country;
  protected String locale;
  protected String postalCode;
  /**
   * The unit is null until set; otherwise it is one of the two TemperatureUnit constants.
   */
  protected TemperatureUnit temperatureUnit;
  /**
   * The list accepts any object, and nothing here limits the element types. Readers must therefore
   * check each element's runtime type before casting.
   */
  protected List<Object> any;

  /**
   * Creates the list on the first call, so callers always get a non-null list that they can add
   * to.
   */
  public List<Object> getAny() {
    if (any == null) {
      any = new ArrayList<>();
    }
    return this.any;
  }

  public String getCountry() {
    return country;
  }

  public String getLocale() {
    return locale;
  }

  public String getPostalCode() {
    return postalCode;
  }

  public TemperatureUnit getTemperatureUnit() {
    return temperatureUnit;
  }

  public void setCountry(String country) {
    this.country = country;
  }

  public void setLocale(String locale) {
    this.locale = locale;
  }

  public void setPostalCode(String postalCode) {
    this.postalCode = postalCode;
  }

  public void setTemperatureUnit(TemperatureUnit temperatureUnit) {
    this.temperatureUnit = temperatureUnit;
  }
}
