/*
 * Reads an SDP session-name line: after the field name, everything up to the carriage return
 * becomes the name, not trimmed as the origin address is.
 */
package com.normetro.mimemessage.sdp.fieldsparser;

import com.normetro.mimemessage.sdp.fields.SessionNameField;
import com.normetro.mimemessage.sdp.fields.SDPField;

import java.text.ParseException;

/**
 * Parses "s=<session name>".
 */
public class SessionNameFieldParser extends FieldParser {

	public SessionNameFieldParser(String field) {
		super(field);
	}

	public SDPField parse() throws ParseException {
		fieldName(Lexer.fieldToken("s"));
		String name = m_lexer.getNextToken('\r');
		m_lexer.trailingWS();
		return new SessionNameField(name);
	}
}
