package com.normetro.mimemessage.sdp.fields;

/**
 * The "b=" line: a modifier (AS unless given) and a bandwidth in kilobits per second.
 */
public class BandwidthField extends SDPField {
	// b=<modifier>:<bandwidth-value>

	public static final String NAME = "b";

	private String m_modifier = "AS";
	private int m_bandwidth;

	public BandwidthField() {
		super(NAME);
	}

	public BandwidthField(String modifier, int bandwidth) {
		super(NAME);
		m_modifier = modifier;
		m_bandwidth = bandwidth;
	}

	protected String encodeBody() {
		return m_modifier + ":" + m_bandwidth;
	}

	public void setBandwidth(int bandwidth) {
		m_bandwidth = bandwidth;
	}
}
