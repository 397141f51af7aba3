/*
 * Carries a part number, a site id, a scan time and a site-created flag.
 */
package com.elnotra.ui.rest.nga.data.v501;

public class Kit extends Endpoint {

	protected String partNumber;
	/**
	 * Primitive long, so an unset scan time reads as 0 rather than null; this class fixes no unit
	 * for it.
	 */
	protected long scanTime;
	protected String siteId;
	/**
	 * Reads false when never set.
	 */
	protected boolean siteCreated;

	public String getPartNumber() {
		return partNumber;
	}

	public long getScanTime() {
		return scanTime;
	}

	public String getSiteId() {
		return siteId;
	}

	public boolean isSiteCreated() {
		return siteCreated;
	}

	public void setPartNumber(String value) {
		this.partNumber = value;
	}

	public void setScanTime(long value) {
		this.scanTime = value;
	}

	public void setSiteCreated(boolean value) {
		this.siteCreated = value;
	}

	public void setSiteId(String value) {
		this.siteId = value;
	}

}
