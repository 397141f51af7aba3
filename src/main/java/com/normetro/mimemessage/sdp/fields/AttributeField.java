package com.normetro.mimemessage.sdp.fields;

/**
 * The "a=" line: an attribute name, and a parsed value written after ':' when there is one.
 */
public class AttributeField extends SDPField {
	// a=<attribute>
	// a=<attribute>:<value>

	public static final String NAME = "a";

	private String m_attributeField;
	private AttrValue m_value;

	public AttributeField() {
		super(NAME);
	}

	protected String encodeBody() {
		return m_value == null || m_value instanceof AttrValueRecvOnly ? m_attributeField : m_attributeField + ":" + m_value.encode();
	}

	public String getAttributeField() {
		return m_attributeField;
	}

	public void setAttributeField(String attributeField) {
		m_attributeField = attributeField;
	}

	public AttrValue getParsedAttributeValue() {
		return m_value;
	}

	public void setParsedAttributeValue(AttrValue value) {
		m_value = value;
	}

	/**
	 * The value after "name:", written back by encode.
	 */
	public abstract class AttrValue {
		public abstract String encode();
	}

	/** Any value kept as its text. */
	public class AttrValueExtension extends AttrValue {
		private final String m_text;

		public AttrValueExtension(String text) {
			m_text = text;
		}

		public String encode() {
			return m_text;
		}
	}

	/** a=fmtp:<format> <format specific parameters> */
	public class AttrValueFMTP extends AttrValue {
		private final int m_format;
		private final String m_params;

		public AttrValueFMTP(int format, String params) {
			m_format = format;
			m_params = params;
		}

		public String encode() {
			return m_format + " " + m_params;
		}
	}

	/** a=ptime:<packet time> */
	public class AttrValuePTime extends AttrValue {
		private final int m_ptime;

		public AttrValuePTime(int ptime) {
			m_ptime = ptime;
		}

		public String encode() {
			return Integer.toString(m_ptime);
		}
	}

	/**
	 * a=rtpmap:<payload type> <encoding name>/<clock rate>[/<encoding parameters>]. The parser
	 * keeps the parameters with their leading '/', so they are written back as they came.
	 */
	public class AttrValueRTPMap extends AttrValue {
		private final int m_payloadType;
		private final String m_encoding;
		private final int m_clockRate;
		private final String m_params;

		public AttrValueRTPMap(int payloadType, String encoding, int clockRate, String params) {
			m_payloadType = payloadType;
			m_encoding = encoding;
			m_clockRate = clockRate;
			m_params = params;
		}

		public String encode() {
			return m_payloadType + " " + m_encoding + "/" + m_clockRate + (m_params == null ? "" : m_params);
		}
	}

	/** Direction flags carry no value text. */
	public class AttrValueRecvOnly extends AttrValue {
		public String encode() {
			return "";
		}
	}

	public class AttrValueSendOnly extends AttrValueRecvOnly {
	}

	public class AttrValueSendRecv extends AttrValueRecvOnly {
	}

	/** a=recvssrc:<ssrc in hex> */
	public class AttrValueRecvSSRC extends AttrValue {
		private final int m_ssrc;

		public AttrValueRecvSSRC(int ssrc) {
			m_ssrc = ssrc;
		}

		public String encode() {
			return Integer.toHexString(m_ssrc);
		}
	}

	/** a=type:<conference type> */
	public class AttrValueType extends AttrValueExtension {
		public AttrValueType(String type) {
			super(type);
		}
	}
}
