package com.normetro.mimemessage.sdp.fields;

/**
 * The "k=" line (method[:key]), kept as given.
 */
public class KeyField extends SDPField {

	public static final String NAME = "k";

	private final String m_key;

	public KeyField(String key) {
		super(NAME);
		m_key = key;
	}

	protected String encodeBody() {
		return m_key;
	}
}
