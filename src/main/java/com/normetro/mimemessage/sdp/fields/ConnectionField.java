package com.normetro.mimemessage.sdp.fields;

/**
 * The "c=" line: network type, address type (IN and IP4 unless given) and address.
 */
public class ConnectionField extends SDPField {
	// c=<network type> <address type> <connection address>

	public static final String NAME = "c";

	private String m_networkType = "IN";
	private String m_addressType = "IP4";
	private String m_address;

	public ConnectionField() {
		super(NAME);
	}

	public ConnectionField(String networkType, String addressType, String address) {
		super(NAME);
		m_networkType = networkType;
		m_addressType = addressType;
		m_address = address;
	}

	protected String encodeBody() {
		return m_networkType + " " + m_addressType + " " + m_address;
	}

	public void setAddress(String address) {
		m_address = address;
	}
}
