package com.elnotra.ui.rest.nga.data.v501;

public class Group extends Endpoint {

	/**
	 * Primitive, so an unset id reads as 0.
	 */
	protected long id;
	protected String name;
	/**
	 * Primitive int, so an unset priority is 0. GroupType keeps its priority boxed, where null
	 * means unset. Nothing in this class compares priorities.
	 */
	protected int priority;
	protected String type;
	protected String description;
	protected Preferences preferences;

	public String getDescription() {
		return description;
	}

	/**
	 * The global (account-level) identifier for this group.
	 * 
	 * @return
	 */
	public long getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	/**
	 * preferences.
	 * 
	 * @return
	 */
	public Preferences getPreferences() {
		return preferences;
	}

	/**
	 * The priority of a group is used to resolve conflicts between preferences
	 * in different groups.
	 * 
	 * @return
	 */
	public int getPriority() {
		return priority;
	}

	public String getType() {
		return type;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setId(long id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPreferences(Preferences preferences) {
		this.preferences = preferences;
	}

	public void setPriority(int priority) {
		this.priority = priority;
	}

	public void setType(String type) {
		this.type = type;
	}

}
