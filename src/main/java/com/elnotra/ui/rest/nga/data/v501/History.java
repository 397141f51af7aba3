package com.elnotra.ui.rest.nga.data.v501;

/**
 * This represents a collection of device instance history data entries.
 */
public class History extends Endpoint {

	/**
	 * The first three fields mirror EntryTables, but the classes share no type, so a History
	 * cannot be used where EntryTables is expected.
	 */
	protected Entries current;
	protected Entries pending;
	protected Entries history;
	/**
	 * Each log table is its own Entries object and stays null until its setter runs.
	 */
	protected Entries securityEvents;
	protected Entries cpeEvents;
	protected Entries cpeCmds;
	protected Entries auditLogs;
	protected Entries siteLogs;

	public Entries getAuditLogs() {
		return auditLogs;
	}

	public Entries getCpeCmds() {
		return cpeCmds;
	}

	public Entries getCpeEvents() {
		return cpeEvents;
	}

	/**
	 * A current device data entry that reports the current state.
	 * 
	 * @return
	 */
	public Entries getCurrent() {
		return current;
	}

	/**
	 * An ordered list of device data entries in descending order of time.
	 * 
	 * @return
	 */
	public Entries getHistory() {
		return history;
	}

	/**
	 * A pending list of device data entries that have not reported the current
	 * state.
	 * 
	 * @return
	 */
	public Entries getPending() {
		return pending;
	}

	public Entries getSecurityEvents() {
		return securityEvents;
	}

	public Entries getSiteLogs() {
		return siteLogs;
	}

	public void setAuditLogs(Entries auditLogs) {
		this.auditLogs = auditLogs;
	}

	public void setCpeCmds(Entries cpeCmds) {
		this.cpeCmds = cpeCmds;
	}

	public void setCpeEvents(Entries cpeEvents) {
		this.cpeEvents = cpeEvents;
	}

	public void setCurrent(Entries current) {
		this.current = current;
	}

	public void setHistory(Entries history) {
		this.history = history;
	}

	public void setPending(Entries pending) {
		this.pending = pending;
	}

	public void setSecurityEvents(Entries securityEvents) {
		this.securityEvents = securityEvents;
	}

	public void setSiteLogs(Entries siteLogs) {
		this.siteLogs = siteLogs;
	}

}
