/*
 * Reads an SDP version line: the field name, then one digit run that must not be empty; any digits
 * pass, not only 0, and the text becomes the VersionField value.
 */
package com.normetro.mimemessage.sdp.fieldsparser;

import com.normetro.mimemessage.sdp.fields.VersionField;
import com.normetro.mimemessage.sdp.fields.SDPField;

import java.text.ParseException;

/**
 * Parses "v=0".
 */
public class VersionFieldParser extends FieldParser {

	public VersionFieldParser(String field) {
		super(field);
	}

	public SDPField parse() throws ParseException {
		fieldName(Lexer.fieldToken("v"));
		String version = m_lexer.number();
		m_lexer.trailingWS();
		if (version.length() == 0) {
			throw new ParseException("VersionFieldParser: version number expected", 0);
		}
		return new VersionField(version);
	}
}
