package com.normetro.mimemessage.sdp.fields;

/**
 * The "i=" line, its text kept as given.
 */
public class InformationField extends SDPField {

	public static final String NAME = "i";

	private final String m_information;

	public InformationField(String information) {
		super(NAME);
		m_information = information;
	}

	protected String encodeBody() {
		return m_information;
	}
}
