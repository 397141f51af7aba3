/*
 * Parses a key line, storing method and key as one string.
 */
package com.normetro.mimemessage.sdp.fieldsparser;

import com.normetro.mimemessage.sdp.fields.KeyField;
import com.normetro.mimemessage.sdp.fields.SDPField;

import java.text.ParseException;

/**
 * Parses "k=<method>[:<encryption key>]".
 */
public class KeyFieldParser extends FieldParser {

	public KeyFieldParser(String field) {
		super(field);
	}

	public SDPField parse() throws ParseException {
		fieldName(Lexer.fieldToken("k"));
		// The text before '\r' is not split, so the colon stays inside it.
		String key = m_lexer.getNextToken('\r');
		m_lexer.trailingWS();
		return new KeyField(key);
	}
}
