/*
 * Parses a bandwidth line into a BandwidthField; the field name token is 2055 ('b' is at index 6
 * of the lexer's name table).
 */
package com.normetro.mimemessage.sdp.fieldsparser;

import com.normetro.mimemessage.sdp.fields.BandwidthField;
import com.normetro.mimemessage.sdp.fields.SDPField;

import java.text.ParseException;

/**
 * Parses "b=<modifier>:<bandwidth value>".
 */
public class BandwidthFieldParser extends FieldParser {

	public BandwidthFieldParser(String field) {
		super(field);
	}

	public SDPField parse() throws ParseException {
		fieldName(Lexer.fieldToken("b"));
		// The modifier is all text before the first ':', and getNextToken throws when the line has
		// no ':'.
		String modifier = m_lexer.getNextToken(':');
		m_lexer.match(':');
		String bandwidth = m_lexer.number();
		m_lexer.trailingWS();
		// number returns "" when no digit follows ':', as in "b=AS:x".
		if (bandwidth.length() == 0) {
			throw new ParseException("BandwidthFieldParser: bandwidth value expected", 0);
		}
		return new BandwidthField(modifier, Integer.parseInt(bandwidth));
	}
}
