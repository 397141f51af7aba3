package com.normetro.mimemessage.sdp.fields;

/**
 * The "t=" line, either as kept raw text or as two non-negative numbers.
 */
public class TimeField extends SDPField {
	// t=<start-time> <stop-time>

	// ** Class attributes
	// *------------------

	public static final String NAME = "t";

	// ** Attributes
	// *------------

	private int m_startTime;
	private int m_stopTime;
	/**
	 * Raw body kept from the parsing constructor; when set, encodeBody returns it verbatim instead
	 * of the numbers.
	 */
	private String m_field;

	// ** Constructor
	// *-------------

	public TimeField() {
		super(NAME);
	}

	public TimeField(String field) {
		super(NAME);
		m_field = field;
	}

	// ** SDPField
	// *----------

	protected String encodeBody() {
		if (m_field != null)
			return m_field;
		else {
			// Built as "start stop", e.g. 3034423619 would not fit an int, while 0 and 0 give "0
			// 0".
			StringBuilder sb = new StringBuilder();
			sb.append(Integer.toString(m_startTime)).append(" ");
			sb.append(Integer.toString(m_stopTime));				
			return sb.toString();
		}
	}

	// ** TimeField
	// *-----------

	/**
	 * @return Returns the m_startTime.
	 */
	public int getStartTime() {
		return m_startTime;
	}

	/**
	 * @return Returns the m_stopTime.
	 */
	public int getStopTime() {
		return m_stopTime;
	}

	/**
	 * @param startTime the startTime to set
	 */
	public void setStartTime(int startTime) {
		// Zero is allowed; only negative values are refused.
		if (startTime < 0)
			throw new IllegalArgumentException("TimeField::setStartTime: negative start time: " + startTime);
		m_startTime = startTime;
	}

	/**
	 * @param stopTime the stopTime to set
	 */
	public void setStopTime(int stopTime) {
		if (stopTime < 0)
			throw new IllegalArgumentException("TimeField::setStopTime: negative stop time: " + stopTime);
		m_stopTime = stopTime;
	}

}
