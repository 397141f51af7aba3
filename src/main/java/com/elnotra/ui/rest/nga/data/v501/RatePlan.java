/*
 * A rate plan with a display string, a type string and a Float rate that may be null and holds
 * only about seven significant digits.
 */
package com.elnotra.ui.rest.nga.data.v501;

public class RatePlan {

	protected String display;
	protected Float rate;
	protected String type;

	public String getDisplay() {
		return display;
	}

	public Float getRate() {
		return rate;
	}

	public String getType() {
		return type;
	}

	public void setDisplay(String value) {
		this.display = value;
	}

	public void setRate(Float value) {
		this.rate = value;
	}

	public void setType(String value) {
		this.type = value;
	}

}
