/*
 * Parses an information line, keeping everything after "i=" up to the carriage return as the
 * field's text.
 */
package com.normetro.mimemessage.sdp.fieldsparser;

import com.normetro.mimemessage.sdp.fields.InformationField;
import com.normetro.mimemessage.sdp.fields.SDPField;

import java.text.ParseException;

/**
 * Parses "i=<session or media information>".
 */
public class InformationFieldParser extends FieldParser {

	public InformationFieldParser(String field) {
		super(field);
	}

	public SDPField parse() throws ParseException {
		fieldName(Lexer.fieldToken("i"));
		// The text is not trimmed, so inner and trailing blanks survive; a line without '\r'
		// throws.
		String information = m_lexer.getNextToken('\r');
		m_lexer.trailingWS();
		return new InformationField(information);
	}
}
