package com.elnotra.ui.rest.nga.data.v501;

public class DnisAccountRange extends Endpoint {

	/**
	 * Primitive bounds default to 0 when unset. Nothing checks that a start is at or below its
	 * end, e.g. dnisStart 500 with dnisEnd 100 is accepted.
	 */
	protected long dnisStart;
	protected long accountStart;
	protected long dnisEnd;
	protected long accountEnd;
	/**
	 * Boxed, so null means no id has been set, unlike the primitive bounds.
	 */
	protected Long id;
	protected Provider provider;

	/**
	 * ending account for account range.
	 * 
	 * @return
	 */
	public long getAccountEnd() {
		return accountEnd;
	}

	/**
	 * beginning account for account range.
	 * 
	 * @return
	 */
	public long getAccountStart() {
		return accountStart;
	}

	/**
	 * ending DNIS for DNIS range.
	 * 
	 * @return
	 */
	public long getDnisEnd() {
		return dnisEnd;
	}

	/**
	 * beginning DNIS for DNIS range.
	 * 
	 * @return
	 */
	public long getDnisStart() {
		return dnisStart;
	}

	public Long getId() {
		return id;
	}

	/**
	 * provider.
	 * 
	 * @return
	 */
	public Provider getProvider() {
		return provider;
	}

	public void setAccountEnd(long accountEnd) {
		this.accountEnd = accountEnd;
	}

	public void setAccountStart(long accountStart) {
		this.accountStart = accountStart;
	}

	public void setDnisEnd(long dnisEnd) {
		this.dnisEnd = dnisEnd;
	}

	public void setDnisStart(long dnisStart) {
		this.dnisStart = dnisStart;
	}

	public void setId(Long value) {
		this.id = value;
	}

	public void setProvider(Provider provider) {
		this.provider = provider;
	}

}
