/*
 * Base of the SDP field types: parseField hands the raw line to a parser chosen by
 * FieldParserFactory and returns what that parser builds, while encode joins the stored name with
 * the subclass body.
 */
package com.normetro.mimemessage.sdp.fields;

import com.normetro.mimemessage.sdp.fieldsparser.FieldParser;
import com.normetro.mimemessage.sdp.fieldsparser.FieldParserFactory;

import java.text.ParseException;

public abstract class SDPField {

	// ** Attributes
	// *------------

	protected String m_name;

	// ** Constructor
	// *-------------

	public SDPField(String name) {
		m_name = name;
	}

	// ** SDPField
	// *----------

	public static SDPField parseField(String field) throws ParseException {
		FieldParser parser = FieldParserFactory.createParser(field);
		if (parser == null)
			throw new ParseException("SDPField::parseField: Cannot create parser", 0);
		return parser.parse();
	}

	public String encode() {
		// Produces name, equals sign, body and CRLF, so name "s" with body "talk" gives
		// "s=talk\r\n".
		return m_name + "=" + encodeBody() + "\r\n";
	}

	abstract protected String encodeBody();

	public String getName() {
		return m_name;
	}

}
