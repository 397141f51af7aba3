/*
 * Reads an SDP origin line through the inherited lexer: the field name, a space-delimited user
 * name, two digit runs, the network type, the address type, and the rest of the line up to the
 * carriage return as the address, all passed to an OriginField.
 */
package com.normetro.mimemessage.sdp.fieldsparser;

import com.normetro.mimemessage.sdp.fields.OriginField;
import com.normetro.mimemessage.sdp.fields.SDPField;

import java.text.ParseException;

/**
 * Parses "o=<username> <session id> <version> <network type> <address type> <address>".
 */
public class OriginFieldParser extends FieldParser {

	public OriginFieldParser(String field) {
		super(field);
	}

	public SDPField parse() throws ParseException {
		fieldName(Lexer.fieldToken("o"));
		String userName = m_lexer.getNextToken(' ');
		m_lexer.SPorHT();
		String sessionId = m_lexer.number();
		m_lexer.SPorHT();
		String sessionVersion = m_lexer.number();
		m_lexer.SPorHT();
		// An empty id or version means number() found no digits at that point; the reported error
		// offset is always 0.
		if (sessionId.length() == 0 || sessionVersion.length() == 0) {
			throw new ParseException("OriginFieldParser: session id and version expected", 0);
		}
		String networkType = m_lexer.getNextToken(' ');
		m_lexer.SPorHT();
		String addressType = m_lexer.getNextToken(' ');
		m_lexer.SPorHT();
		// Trimmed because the address runs to the carriage return and may carry surrounding
		// spaces.
		String address = m_lexer.getNextToken('\r').trim();
		m_lexer.trailingWS();
		return new OriginField(userName, sessionId, sessionVersion, networkType, addressType, address);
	}
}
