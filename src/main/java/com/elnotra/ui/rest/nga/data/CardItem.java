/*
 * Card entry in a group, with identifying strings, a URL, two optional Boolean flags and nested
 * state and command objects, all reached through plain getters and setters.
 */
package com.elnotra.ui.rest.nga.data;

public class CardItem extends GroupObjectItem {
	protected String integrationId;
	protected String version;
	protected String deviceType;
	/**
	 * Boxed Boolean, so null is a possible value, meaning never set, alongside true and false.
	 */
	protected Boolean preferLargeMode;
	protected String startFile;
	protected Boolean runInBackground;
	protected String cardUrl;
	protected CardItemState state;
	protected CardItemCommands commands;

	public String getCardUrl() {
		return cardUrl;
	}

	public CardItemCommands getCommands() {
		return commands;
	}

	public String getDeviceType() {
		return deviceType;
	}

	public String getIntegrationId() {
		return integrationId;
	}

	public String getStartFile() {
		return startFile;
	}

	public CardItemState getState() {
		return state;
	}

	public String getVersion() {
		return version;
	}

	/**
	 * Returns the Boolean object as stored, which may be null. Unboxing it straight into a boolean
	 * would then throw NullPointerException, as it would for isRunInBackground.
	 */
	public Boolean isPreferLargeMode() {
		return preferLargeMode;
	}

	public Boolean isRunInBackground() {
		return runInBackground;
	}

	public void setCardUrl(String value) {
		this.cardUrl = value;
	}

	public void setCommands(CardItemCommands value) {
		this.commands = value;
	}

	public void setDeviceType(String value) {
		this.deviceType = value;
	}

	public void setIntegrationId(String value) {
		this.integrationId = value;
	}

	public void setPreferLargeMode(Boolean value) {
		this.preferLargeMode = value;
	}

	public void setRunInBackground(Boolean value) {
		this.runInBackground = value;
	}

	public void setStartFile(String value) {
		this.startFile = value;
	}

	public void setState(CardItemState value) {
		this.state = value;
	}

	public void setVersion(String value) {
		this.version = value;
	}

}
