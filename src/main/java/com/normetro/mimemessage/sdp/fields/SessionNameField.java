package com.normetro.mimemessage.sdp.fields;

/**
 * The mandatory "s=" line, holding its text exactly as given.
 */
public class SessionNameField extends SDPField {
	// s=<session name>
	//           Session name is a mandatory SDP field. Its string is a
	//           textual  representation  of the session name.

	// ** Class attributes
	// *------------------

	public static final String NAME = "s";

	// ** Attributes
	// *------------

	private String m_sessionName;

	// ** Constructor
	// *-------------

	public SessionNameField() {
		super(NAME);
	}

	/**
	 * Unlike the setter, this constructor accepts null without checking.
	 */
	public SessionNameField(String sessionName) {
		super(NAME);
		m_sessionName = sessionName;
	}

	// ** SDPField
	// *----------

	protected String encodeBody() {
		return m_sessionName;
	}

	// ** SessionNameField
	// *------------------

	public String getSessionName() {
		return m_sessionName;
	}

	/**
	 * @param sessionName the sessionName to set
	 */
	public void setSessionName(String sessionName) {
		if (sessionName == null)
			throw new IllegalArgumentException("SessionNameField::setSessionName: null name");
		m_sessionName = sessionName;
	}

}
