/*
 * Reads an SDP timing line as two digit runs separated by white space, and stores them rejoined
 * with exactly one space as a single TimeField value.
 */
package com.normetro.mimemessage.sdp.fieldsparser;

import com.normetro.mimemessage.sdp.fields.TimeField;
import com.normetro.mimemessage.sdp.fields.SDPField;

import java.text.ParseException;

/**
 * Parses "t=<start time> <stop time>".
 */
public class TimeFieldParser extends FieldParser {

	public TimeFieldParser(String field) {
		super(field);
	}

	public SDPField parse() throws ParseException {
		fieldName(Lexer.fieldToken("t"));
		String start = m_lexer.number();
		m_lexer.SPorHT();
		String stop = m_lexer.number();
		m_lexer.trailingWS();
		// The check follows trailingWS, so the whole line has been consumed before an empty start
		// or stop time is reported.
		if (start.length() == 0 || stop.length() == 0) {
			throw new ParseException("TimeFieldParser: start and stop time expected", 0);
		}
		return new TimeField(start + " " + stop);
	}
}
