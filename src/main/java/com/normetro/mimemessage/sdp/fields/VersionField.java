package com.normetro.mimemessage.sdp.fields;

/**
 * The "v=" line; only version 0 can be set through the setter.
 */
public class VersionField extends SDPField {
	// v=0
     //    SDP is extensible to support new network types.
     //    This field identifies the version of SDP.

     // ** Class attributes
	// *------------------

	public static final String NAME = "v";

	// ** Attributes
	// *------------

	private int m_version;

	// ** Constructor
	// *-------------

	public VersionField() {
        super(NAME);
        m_version = 0;
    }

	/**
	 * Parsing path: any integer is accepted here, and non-numeric text throws
	 * NumberFormatException.
	 */
	public VersionField(String value) {
		super(NAME);
		m_version = Integer.parseInt(value);
	}

	// ** SDPField
	// *----------

	protected String encodeBody() {
		return Integer.toString(m_version);
	}

	// ** VersionField
	// *--------------

	public int getVersion() {
		return m_version;
    }

    /**
     * Any value other than 0 is refused.
     */
    public void setVersion(int v) {
        if (v != 0)
            throw new IllegalArgumentException("VersionField::setVersion: invaild version: " + v);
        m_version = v;
    }
}
