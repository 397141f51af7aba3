package com.elnotra.ui.rest.nga.data.v501;

public class GroupType extends Endpoint {

	protected String name;
	protected String scope;
	/**
	 * Boxed limits, where null means no bound was set. Nothing checks that minAllowed is at most
	 * maxAllowed, so 3 and 1 are both accepted.
	 */
	protected Integer minAllowed;
	protected Integer maxAllowed;
	/**
	 * Boxed default priority, null when unset, unlike the int in Group.
	 */
	protected Integer priority;

	public Integer getMaxAllowed() {
		return maxAllowed;
	}

	public Integer getMinAllowed() {
		return minAllowed;
	}

	/**
	 * Name of the group type.
	 * 
	 * @return
	 */
	public String getName() {
		return name;
	}

	/**
	 * The default priority of groups of this type.
	 * 
	 * @return
	 */
	public Integer getPriority() {
		return priority;
	}

	/**
	 * Scope of the group type identifies how the group type applies to
	 * different levels of the organization.
	 * 
	 * @return
	 */
	public String getScope() {
		return scope;
	}

	public void setMaxAllowed(Integer maxAllowed) {
		this.maxAllowed = maxAllowed;
	}

	public void setMinAllowed(Integer minAllowed) {
		this.minAllowed = minAllowed;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPriority(Integer priority) {
		this.priority = priority;
	}

	public void setScope(String scope) {
		this.scope = scope;
	}

}
