package com.normetro.mimemessage.sdp.fieldsparser;

import com.normetro.mimemessage.sdp.fields.ExtensionField;
import com.normetro.mimemessage.sdp.fields.SDPField;

import java.text.ParseException;

/**
 * Default implementation on how to parse a field.
 * This class also defines the protocol which every parser must follow
 */
public class FieldParser {

	protected Lexer m_lexer;

	public FieldParser(Lexer lexer) {
		m_lexer = lexer;
	}

	public FieldParser(String field) {
		m_lexer = new Lexer("fieldLexer", field);
	}

	/**
	 * Consumes the field name, optional blanks, '=', optional blanks, in that order.
	 */
	protected void fieldName(int field) throws ParseException {
		m_lexer.match(field);
		m_lexer.SPorHT();
		m_lexer.match('=');
		m_lexer.SPorHT();
	}

	public SDPField parse() throws ParseException {
		String name;
		String value;

		// Everything before '=' becomes the name; consume(1) skips the '=' itself.
		name = m_lexer.getNextToken('=');
		m_lexer.consume(1);
		value = m_lexer.getLine();
		value = value.trim();

		ExtensionField extField = new ExtensionField(name);
		extField.setValue(value);
		return extField;
	}
}
