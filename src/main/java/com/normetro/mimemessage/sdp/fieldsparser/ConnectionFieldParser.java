/*
 * Parses a connection line into network type, address type and address, each taken up to a
 * delimiter, with blanks skipped between them.
 */
package com.normetro.mimemessage.sdp.fieldsparser;

import com.normetro.mimemessage.sdp.fields.ConnectionField;
import com.normetro.mimemessage.sdp.fields.SDPField;

import java.text.ParseException;

/**
 * Parses "c=<network type> <address type> <connection address>".
 */
public class ConnectionFieldParser extends FieldParser {

	public ConnectionFieldParser(String field) {
		super(field);
	}

	public SDPField parse() throws ParseException {
		fieldName(Lexer.fieldToken("c"));
		// getNextToken stops at the blank without consuming it; SPorHT then skips it and any
		// further blanks or tabs.
		String networkType = m_lexer.getNextToken(' ');
		m_lexer.SPorHT();
		String addressType = m_lexer.getNextToken(' ');
		m_lexer.SPorHT();
		// The address runs up to '\r', so the line must contain one; trim drops blanks before it,
		// and a suffix like /127 stays part of the address.
		String address = m_lexer.getNextToken('\r').trim();
		m_lexer.trailingWS();
		if (address.length() == 0) {
			throw new ParseException("ConnectionFieldParser: address expected", 0);
		}
		return new ConnectionField(networkType, addressType, address);
	}
}
