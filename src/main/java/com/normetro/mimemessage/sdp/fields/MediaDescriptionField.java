package com.normetro.mimemessage.sdp.fields;

import java.util.ArrayList;
import java.util.List;

/**
 * The "m=" line: media, port with an optional port count, protocol (RTP/AVP unless set) and the
 * format list.
 */
public class MediaDescriptionField extends SDPField {
	// m=<media> <port>[/<number of ports>] <transport> <fmt list>

	public static final String NAME = "m";

	private String m_media;
	private int m_port;
	private int m_portCount;
	private String m_protocol = "RTP/AVP";
	private List<String> m_formats = new ArrayList<String>();

	public MediaDescriptionField() {
		super(NAME);
	}

	protected String encodeBody() {
		StringBuilder sb = new StringBuilder(m_media).append(' ').append(m_port);
		if (m_portCount > 0) {
			sb.append('/').append(m_portCount);
		}
		sb.append(' ').append(m_protocol);
		for (String format : m_formats) {
			sb.append(' ').append(format);
		}
		return sb.toString();
	}

	public String getMedia() {
		return m_media;
	}

	public void setMedia(String media) {
		m_media = media;
	}

	public void setPort(int port) {
		m_port = port;
	}

	public void setPortCount(int portCount) {
		m_portCount = portCount;
	}

	public void setProtocol(String protocol) {
		m_protocol = protocol;
	}

	public void addFormat(String format) {
		m_formats.add(format);
	}
}
