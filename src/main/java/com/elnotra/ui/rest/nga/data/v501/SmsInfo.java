/*
 * Holds one SMS contact entry: address, carrier and country strings, a boxed id, a boxed
 * last-update value and a ContactStatus.
 */
package com.elnotra.ui.rest.nga.data.v501;

public class SmsInfo {
  protected String address;
  protected String carrier;
  protected String country;
  /**
   * The id and last-update value are boxed Longs, so they are null until set. Assigning a null one
   * to a long throws NullPointerException.
   */
  protected Long id;
  /**
   * This class fixes no unit or reference point for the last-update value.
   */
  protected Long lastUpdate;
  /**
   * The status is null until set, and there are no checks on it.
   */
  protected ContactStatus status;

  public String getAddress() {
    return address;
  }

  public String getCarrier() {
    return carrier;
  }

  public String getCountry() {
    return country;
  }

  public Long getId() {
    return id;
  }

  public Long getLastUpdate() {
    return lastUpdate;
  }

  public ContactStatus getStatus() {
    return status;
  }

  public void setAddress(String address) {
    this.address = address;
  }

  public void setCarrier(String carrier) {
    this.carrier = carrier;
  }

  public void setCountry(String country) {
    this.country = country;
  }

  public void setId(Long id) {
    this.id = id;
  }

  public void setLastUpdate(Long lastUpdate) {
    this.lastUpdate = lastUpdate;
  }

  public void setStatus(ContactStatus status) {
    this.status = status;
  }
}
