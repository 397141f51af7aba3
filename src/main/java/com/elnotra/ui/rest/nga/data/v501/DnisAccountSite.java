/*
 * Holds one link from a DNIS and account number to a site, with a SIM value and an optional
 * numeric id, as plain properties on top of the inherited href, functions and embed fields.
 */
package com.elnotra.ui.rest.nga.data.v501;

/**
 * Links a DNIS and account number to a site.
 * 
 */
public class DnisAccountSite extends Endpoint {

	protected String dnis;
	protected String accountNumber;
	protected String sim;
	protected String siteId;
	/**
	 * Boxed Long, so the id stays null until set, where a primitive would read as zero.
	 */
	protected Long id;

	public String getAccountNumber() {
		return accountNumber;
	}

	/**
	 * Dialed Number Identification Service.
	 * 
	 * @return
	 */
	public String getDnis() {
		return dnis;
	}

	public Long getId() {
		return id;
	}

	public String getSim() {
		return sim;
	}

	/**
	 * site ID.
	 * 
	 * @return
	 */
	public String getSiteId() {
		return siteId;
	}

	public void setAccountNumber(String accountNumber) {
		this.accountNumber = accountNumber;
	}

	public void setDnis(String dnis) {
		this.dnis = dnis;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public void setSim(String sim) {
		this.sim = sim;
	}

	public void setSiteId(String siteId) {
		this.siteId = siteId;
	}

}
