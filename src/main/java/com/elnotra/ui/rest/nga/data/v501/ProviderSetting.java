/*
 * Contact and location settings for a provider: billing and office addresses, an office phone, a
 * contact person's name, email, cell phone and office phone, and an open list for extra entries.
 * Phones and email are plain strings whose format is never checked. The two Address fields are
 * separate references, so if one Address object is set for both, a change to it shows in both.
 */
package com.elnotra.ui.rest.nga.data.v501;

import java.util.ArrayList;

public class ProviderSetting {

	protected Address billingAddress;
	protected String contactCellPhone;
	protected String contactEmail;
	protected String contactName;
	protected String contactOfficePhone;
	protected Address officeAddress;
	protected String officePhone;
	protected java.util.List<Object> any;

	/**
	 * Created lazily on the first call and returned live; with no setter, entries are added to it
	 * directly.
	 */
	public java.util.List<Object> getAny() {
		if (any == null) {
			any = new ArrayList<Object>();
		}
		return this.any;
	}

	public Address getBillingAddress() {
		return billingAddress;
	}

	public String getContactCellPhone() {
		return contactCellPhone;
	}

	public String getContactEmail() {
		return contactEmail;
	}

	public String getContactName() {
		return contactName;
	}

	public String getContactOfficePhone() {
		return contactOfficePhone;
	}

	public Address getOfficeAddress() {
		return officeAddress;
	}

	public String getOfficePhone() {
		return officePhone;
	}

	public void setBillingAddress(Address value) {
		this.billingAddress = value;
	}

	public void setContactCellPhone(String value) {
		this.contactCellPhone = value;
	}

	public void setContactEmail(String value) {
		this.contactEmail = value;
	}

	public void setContactName(String value) {
		this.contactName = value;
	}

	public void setContactOfficePhone(String value) {
		this.contactOfficePhone = value;
	}

	public void setOfficeAddress(Address value) {
		this.officeAddress = value;
	}

	public void setOfficePhone(String value) {
		this.officePhone = value;
	}

}
