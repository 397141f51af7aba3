/*
 * Holds a body verbatim: parsing does nothing and encoding returns the stored text.
 */
package com.normetro.mimemessage;

public class TextMessage extends MIMEMessage {

    public TextMessage(String message) {
        super(message);
    }

    public String encode() {
        return m_message;
    }

    protected void parse() {}
}
