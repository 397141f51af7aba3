package com.normetro.mimemessage.sdp.fieldsparser;

import java.text.ParseException;
import java.util.HashMap;

/**
 * Character-level reader over one SDP line (normally ending in CRLF). Token types: a single
 * character has its own code, a field name has its number above START (a = 2054, m = 2056), and
 * ID (4095) is a run of characters up to ':', a blank or the line end, possibly empty.
 */
public class Lexer {

	public static final int START = 2048;
	public static final int ID = START * 2 - 1;

	private static final HashMap<String, Integer> FIELD_NAMES = new HashMap<String, Integer>();

	static {
		String names = "vostcabmik";
		for (int i = 0; i < names.length(); i++) {
			FIELD_NAMES.put(names.substring(i, i + 1), START + 1 + i);
		}
	}

	/** The token number of a field name, e.g. "v", for FieldParser.fieldName. */
	public static int fieldToken(String name) {
		return FIELD_NAMES.get(name);
	}

	private final String m_buffer;
	private int m_ptr;

	public Lexer(String lexerName, String buffer) {
		m_buffer = buffer;
	}

	/** The text before '=', or null when there is none. */
	public static String getFieldName(String line) {
		int eq = line.indexOf('=');
		return eq <= 0 ? null : line.substring(0, eq).trim();
	}

	/** The text after '=', trimmed, or null when there is no '='. */
	public static String getFieldValue(String line) {
		int eq = line.indexOf('=');
		return eq < 0 ? null : line.substring(eq + 1).trim();
	}

	/** The character k places ahead, or '\0' past the end. */
	public char lookAhead(int k) {
		return m_ptr + k < m_buffer.length() ? m_buffer.charAt(m_ptr + k) : '\0';
	}

	public void consume(int n) {
		m_ptr = Math.min(m_ptr + n, m_buffer.length());
	}

	public Token match(int tokenType) throws ParseException {
		int start = m_ptr;
		if (tokenType == ID) {
			char c;
			while ((c = lookAhead(0)) != '\0' && ":\r\n \t".indexOf(c) < 0) {
				m_ptr++;
			}
			return new Token(m_buffer.substring(start, m_ptr), ID);
		}
		if (tokenType > START) {
			while (Character.isLetter(lookAhead(0))) {
				m_ptr++;
			}
			String name = m_buffer.substring(start, m_ptr);
			Integer type = FIELD_NAMES.get(name.toLowerCase());
			if (type == null || type.intValue() != tokenType) {
				m_ptr = start;
				throw new ParseException("Lexer.match: unexpected field name in: " + m_buffer, start);
			}
			return new Token(name, tokenType);
		}
		if (lookAhead(0) != (char) tokenType) {
			throw new ParseException("Lexer.match: expected '" + (char) tokenType + "' in: " + m_buffer, start);
		}
		consume(1);
		return new Token(String.valueOf((char) tokenType), tokenType);
	}

	/** Skips blanks and tabs. */
	public void SPorHT() {
		while (lookAhead(0) == ' ' || lookAhead(0) == '\t') {
			consume(1);
		}
	}

	/** Skips blanks, tabs and the line end. */
	public void trailingWS() {
		char c;
		while ((c = lookAhead(0)) == ' ' || c == '\t' || c == '\r' || c == '\n') {
			consume(1);
		}
	}

	/** Consumes a run of digits and returns it; "" when the next character is no digit. */
	public String number() {
		int start = m_ptr;
		while (Character.isDigit(lookAhead(0))) {
			m_ptr++;
		}
		return m_buffer.substring(start, m_ptr);
	}

	/** The text up to delim, which is not consumed; the line must hold delim. */
	public String getNextToken(char delim) throws ParseException {
		int end = m_buffer.indexOf(delim, m_ptr);
		if (end < 0) {
			throw new ParseException("Lexer.getNextToken: '" + delim + "' expected in: " + m_buffer, m_ptr);
		}
		String token = m_buffer.substring(m_ptr, end);
		m_ptr = end;
		return token;
	}

	/** The text up to c; c is consumed too. */
	public String getString(char c) throws ParseException {
		String s = getNextToken(c);
		consume(1);
		return s;
	}

	/** The rest of the line, with its line end. */
	public String getLine() {
		int end = m_buffer.indexOf('\n', m_ptr);
		end = end < 0 ? m_buffer.length() : end + 1;
		String line = m_buffer.substring(m_ptr, end);
		m_ptr = end;
		return line;
	}
}
