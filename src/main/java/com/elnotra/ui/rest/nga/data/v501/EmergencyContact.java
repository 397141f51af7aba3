/*
 * Carries one emergency contact: first and last name, phone number and its phone type, a secret
 * word, an integer index, and whether the contact is of the Verify or Notify type. Values are
 * stored exactly as given, with no checks.
 */
package com.elnotra.ui.rest.nga.data.v501;

public class EmergencyContact extends Endpoint {

	/**
	 * Primitive int, so an index that was never set reads as 0 rather than null.
	 */
	protected int index;
	protected String firstName;
	protected String lastName;
	protected String phoneNumber;
	protected String secretWord;
	protected PhoneType phoneType;
	/**
	 * Null until set; when set it holds one of the two constants, VERIFY or NOTIFY.
	 */
	protected EmergencyContactType type;

	public String getFirstName() {
		return firstName;
	}

	public int getIndex() {
		return index;
	}

	public String getLastName() {
		return lastName;
	}

	public String getPhoneNumber() {
		return phoneNumber;
	}

	/**
	 * Phone type.
	 * 
	 * @return
	 */
	public PhoneType getPhoneType() {
		return phoneType;
	}

	public String getSecretWord() {
		return secretWord;
	}

	/**
	 * Contact type (e.g., Verify, etc.).
	 * 
	 * @return
	 */
	public EmergencyContactType getType() {
		return type;
	}

	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public void setLastName(String lastName) {
		this.lastName = lastName;
	}

	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}

	public void setPhoneType(PhoneType phoneType) {
		this.phoneType = phoneType;
	}

	public void setSecretWord(String secretWord) {
		this.secretWord = secretWord;
	}

	public void setType(EmergencyContactType type) {
		this.type = type;
	}

}
