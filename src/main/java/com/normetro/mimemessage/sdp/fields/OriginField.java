/*
 * Holds the six values of an SDP origin line and writes them separated by single blanks. Session
 * id and version start as "0" and are kept as text; the setters take longs, and the six-argument
 * constructor takes strings.
 */
package com.normetro.mimemessage.sdp.fields;

/**
 * The "o=" line. User name, network type and address type default to "-", "IN" and "IP4".
 */
public class OriginField extends SDPField {
	// o=<username> <session id> <version> <network type> <address type> <address>

	public static final String NAME = "o";

	private String m_userName = "-";
	private String m_sessionId = "0";
	private String m_sessionVersion = "0";
	private String m_networkType = "IN";
	private String m_addressType = "IP4";
	private String m_address;

	public OriginField() {
		super(NAME);
	}

	public OriginField(String userName, String sessionId, String sessionVersion,
	                   String networkType, String addressType, String address) {
		super(NAME);
		m_userName = userName;
		m_sessionId = sessionId;
		m_sessionVersion = sessionVersion;
		m_networkType = networkType;
		m_addressType = addressType;
		m_address = address;
	}

	protected String encodeBody() {
		return m_userName + " " + m_sessionId + " " + m_sessionVersion + " " + m_networkType + " "
				+ m_addressType + " " + m_address;
	}

	/**
	 * A long holds ids beyond int range, such as 2890844526, which is stored as its decimal text.
	 */
	public void setSessionId(long sessionId) {
		m_sessionId = Long.toString(sessionId);
	}

	public void setSessionVersion(long sessionVersion) {
		m_sessionVersion = Long.toString(sessionVersion);
	}

	public void setAddress(String address) {
		m_address = address;
	}
}
