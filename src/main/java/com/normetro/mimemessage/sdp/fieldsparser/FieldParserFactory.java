/*
 * Chooses and builds the parser for one SDP line. The static table maps lower-cased field names to
 * parser classes, and createParser splits off the name, looks it up case-insensitively and calls
 * that class's String constructor by reflection with the whole line. Names not in the table get
 * the generic FieldParser.
 */
package com.normetro.mimemessage.sdp.fieldsparser;

import com.normetro.mimemessage.sdp.fields.SessionNameField;
import com.normetro.mimemessage.sdp.fields.TimeField;
import com.normetro.mimemessage.sdp.fields.VersionField;

import java.lang.reflect.Constructor;
import java.text.ParseException;
import java.util.HashMap;

public class FieldParserFactory {

	/**
	 * Constructor signature used for every registered parser, a single String parameter, so each
	 * class in the table needs a public constructor taking the line.
	 */
	private static Class[] m_constructorArgs = new Class[1];
	private static HashMap m_parserTable;

	static {
		m_constructorArgs[0] = String.class;
		m_parserTable = new HashMap();
		m_parserTable.put(VersionField.NAME.toLowerCase(), VersionFieldParser.class);
		m_parserTable.put("o".toLowerCase(), OriginFieldParser.class);
		m_parserTable.put(SessionNameField.NAME.toLowerCase(), SessionNameFieldParser.class);
		m_parserTable.put("a".toLowerCase(), AttributeFieldParser.class);
		m_parserTable.put(TimeField.NAME.toLowerCase(), TimeFieldParser.class);
		m_parserTable.put("m".toLowerCase(), MediaDescriptionFieldParser.class);
		m_parserTable.put("i".toLowerCase(), InformationFieldParser.class);
		m_parserTable.put("c".toLowerCase(), ConnectionFieldParser.class);
		m_parserTable.put("b".toLowerCase(), BandwidthFieldParser.class);
		m_parserTable.put("k".toLowerCase(), KeyFieldParser.class);
	}

	public static FieldParser createParser(String field) throws ParseException {
		FieldParser fieldParser;
		String name;
		String value;

		name = Lexer.getFieldName(field);
		value = Lexer.getFieldValue(field);
		// A line whose name or value can't be split out is rejected here, before any parser is
		// built.
		if (name == null || value == null) {
			throw new ParseException("FieldParserFactory::createParser: The filed name or value is null", 0);
		}

		Class clazz = (Class) m_parserTable.get(name.toLowerCase());
		if (clazz != null) {
			try {
				Constructor cons = clazz.getConstructor(m_constructorArgs);
				fieldParser = (FieldParser) cons.newInstance(field);
			} catch (Exception e) {
				throw new Error("FieldParserFactory::createParser: " + e);
			}
		} else {
			fieldParser = new FieldParser(field);
		}
		return fieldParser;
	}
}
