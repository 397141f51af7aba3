/*
 * Holds one lexer result: the matched text and a numeric type, both set by the two-argument
 * constructor and read through the getters.
 */
package com.normetro.mimemessage.sdp.fieldsparser;

public class Token {

	protected String m_tokenValue;
	protected int m_tokenType;

	public Token() {
	}

	public Token(String tValue, int tType) {
		m_tokenValue = tValue;
		m_tokenType = tType;
	}

	public int getTokenType() {
		return m_tokenType;
	}

	public String getTokenValue() {
		return m_tokenValue;
	}

	public String toString() {
		return "tokenValue = " + m_tokenValue + "/tokenType = " + m_tokenType;
	}
}
