package com.normetro.mimemessage.sdp.fields;

/**
 * Any line whose name has no parser of its own, kept as its text.
 */
public class ExtensionField extends SDPField {

	private String m_value;

	public ExtensionField(String name) {
		super(name);
	}

	protected String encodeBody() {
		return m_value;
	}

	public void setValue(String value) {
		m_value = value;
	}
}
