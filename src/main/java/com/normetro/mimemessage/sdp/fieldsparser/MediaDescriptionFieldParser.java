/*
 * Parses a media description line into a MediaDescriptionField, reading in order the media token,
 * the port, an optional slash and port count, the protocol up to a space, and then one or more
 * formats.
 */
package com.normetro.mimemessage.sdp.fieldsparser;

import com.normetro.mimemessage.sdp.fields.MediaDescriptionField;
import com.normetro.mimemessage.sdp.fields.SDPField;

import java.text.ParseException;

public class MediaDescriptionFieldParser extends FieldParser {

	public MediaDescriptionFieldParser(Lexer lexer) {
		super(lexer);
	}

	public MediaDescriptionFieldParser(String field) {
		super(field);
	}

	public SDPField parse() throws ParseException {
		Token value;
		MediaDescriptionField mField;

		fieldName(2056);
		mField = new MediaDescriptionField();
		value = m_lexer.match(4095);
		mField.setMedia(value.getTokenValue());
		m_lexer.SPorHT();
		mField.setPort(Integer.parseInt(m_lexer.number()));
		m_lexer.SPorHT();
		if (m_lexer.lookAhead(0) == '/') {
			m_lexer.match('/');
			mField.setPortCount(Integer.parseInt(m_lexer.number()));
			m_lexer.SPorHT();
		}
		mField.setProtocol(m_lexer.getNextToken(' '));
		m_lexer.SPorHT();

		value = m_lexer.match(4095);
		mField.addFormat(value.getTokenValue());
		// Further formats are read while a space follows; an empty token ends the loop without
		// adding a format.
		while (m_lexer.lookAhead(0) == ' ') {
			m_lexer.SPorHT();
			value = m_lexer.match(4095);
			if (value.getTokenValue().length() == 0) {
				break;
			}
			mField.addFormat(value.getTokenValue());
		}
		m_lexer.trailingWS();
		return mField;
	}
}
