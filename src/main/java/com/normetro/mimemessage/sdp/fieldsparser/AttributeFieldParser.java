/*
 * Parses one attribute line into an AttributeField. parse reads the field name and the attribute
 * name, then, if a colon follows, looks the name up in a static table of public no-argument
 * methods and calls the match by reflection. Names not in the table fall back to parseExtension.
 * Each value method reads from the shared lexer and builds its value as an inner instance of the
 * AttributeField that parse created, so they only work after parse has set m_attrField.
 */
package com.normetro.mimemessage.sdp.fieldsparser;

import com.normetro.mimemessage.sdp.fields.AttributeField;
import com.normetro.mimemessage.sdp.fields.AttributeField.AttrValue;
import com.normetro.mimemessage.sdp.fields.SDPField;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.ParseException;
import java.util.HashMap;

public class AttributeFieldParser extends FieldParser {

	// Maps attribute names to the parse methods invoked by reflection
	private static HashMap m_attrTable = new HashMap();
	/**
	 * Set by parse before any value method runs; the value methods create inner instances of it,
	 * so calling one while this is still null throws NullPointerException.
	 */
	private AttributeField m_attrField;

	static {
		// getMethod finds only public methods, so each method named here must stay public with no
		// parameters, or class initialisation ends in an Error.
		try {
			m_attrTable.put("rtpmap", AttributeFieldParser.class.getMethod("parseRTPMap"));
			m_attrTable.put("ptime", AttributeFieldParser.class.getMethod("parsePTime"));
			m_attrTable.put("recvonly", AttributeFieldParser.class.getMethod("parseRecvOnly"));
			m_attrTable.put("sendonly", AttributeFieldParser.class.getMethod("parseSendOnly"));
			m_attrTable.put("sendrecv", AttributeFieldParser.class.getMethod("parseSendRecv"));
			m_attrTable.put("recvssrc", AttributeFieldParser.class.getMethod("parseRecvSSRC"));
			m_attrTable.put("type", AttributeFieldParser.class.getMethod("parseType"));
			m_attrTable.put("fmtp", AttributeFieldParser.class.getMethod("parseFMTP"));
		} catch (NoSuchMethodException e) {
			throw new Error("AttributeFieldParser (static)" + e);
		}
	}

	public AttributeFieldParser(Lexer lexer) {
		super(lexer);
	}

	public AttributeFieldParser(String field) {
		super(field);
	}

	public SDPField parse() throws ParseException {
		Token attrValue;
		Method attrMethod;

		fieldName(2054);
		attrValue = m_lexer.match(4095);
		m_attrField = new AttributeField();
		m_attrField.setAttributeField(attrValue.getTokenValue());
		// An attribute with no colon, such as a bare recvonly, keeps only its name and gets no
		// parsed value.
		if (m_lexer.lookAhead(0) == ':') {
			m_lexer.match(':');
			m_lexer.SPorHT();

			attrMethod = (Method) m_attrTable.get(attrValue.getTokenValue());
			if (attrMethod != null) {
				try {
					// A null argument array invokes the no-argument method; a ParseException
					// thrown inside it arrives wrapped in InvocationTargetException and is
					// rethrown below as a new ParseException at offset 0.
					m_attrField.setParsedAttributeValue((AttrValue) attrMethod.invoke(this, (Object[]) null));
				} catch (IllegalAccessException e) {
					throw new Error("AttributeFieldParser::parse: " + e);
				} catch (InvocationTargetException e) {
					throw new ParseException("AttributeFieldParser::parse: Attribute: " + m_attrField + ":"
							+ attrValue.getTokenValue(), 0);
				}
			} else {
				m_attrField.setParsedAttributeValue(parseExtension());
			}
		}
		m_lexer.trailingWS();
		return m_attrField;
	}

	public AttrValue parseExtension() throws ParseException {
		String value;

		value = m_lexer.getNextToken('\r');
		return m_attrField.new AttrValueExtension(value);
	}

	public AttrValue parseFMTP() throws ParseException {
		int aKey;
		String params;

		try {
			aKey = Integer.parseInt(m_lexer.number());
			m_lexer.SPorHT();
			params = m_lexer.getString('\r');
			return m_attrField.new AttrValueFMTP(aKey, params);
		} catch (NumberFormatException e) {
			throw new ParseException("AttributeFieldParser::parseFMTP: " + e, 0);
		}
	}

	public AttrValue parsePTime() throws ParseException {
		String pTimeValue;
		try {
			pTimeValue = m_lexer.number();
			return m_attrField.new AttrValuePTime(Integer.parseInt(pTimeValue));
		} catch (NumberFormatException e) {
			throw new ParseException("AttributeFieldParser::parsePTime: " + e, 0);
		}
	}

	public AttrValue parseRTPMap() throws ParseException {
		int payloadType;
		String encoding;
		int clockRate;
		String params;

		try {
			payloadType = Integer.parseInt(m_lexer.number());
			m_lexer.SPorHT();
			encoding = m_lexer.getNextToken('/');
			m_lexer.match('/');
			clockRate = Integer.parseInt(m_lexer.number());
			// Text left after the clock rate is trimmed, and an empty remainder is stored as null
			// rather than an empty string.
			params = m_lexer.getString('\r').trim();
			if (params.length() == 0) {
				params = null;
			}
			return m_attrField.new AttrValueRTPMap(payloadType, encoding, clockRate, params);
		} catch (NumberFormatException e) {
			throw new ParseException("AttributeFieldParser::parseRTPMap: " + e, 0);
		}
	}

	public AttrValue parseRecvOnly() {
		return m_attrField.new AttrValueRecvOnly();
	}

	public AttrValue parseRecvSSRC() throws ParseException {
		String ssrcValue;

		ssrcValue = m_lexer.getString('\r');
		try {
			// The value is read as hexadecimal into a long and then narrowed to int, so a full
			// 32-bit value such as ffffffff parses as 4294967295 and is stored as -1.
			return m_attrField.new AttrValueRecvSSRC((int) Long.parseLong(ssrcValue, 16));
		} catch (NumberFormatException e) {
			throw new ParseException("AttributeFieldParser::parseRecvSSRC: " + e, 0);
		}
	}

	public AttrValue parseSendOnly() {
		return m_attrField.new AttrValueSendOnly();
	}

	public AttrValue parseSendRecv() {
		return m_attrField.new AttrValueSendRecv();
	}

	public AttrValue parseType() throws ParseException {
		Token value;

		value = m_lexer.match(4095);
		return m_attrField.new AttrValueType(value.getTokenValue());
	}

}
