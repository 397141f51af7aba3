package com.elnotra.ui.rest.nga.data;

import java.util.ArrayList;
import java.util.List;

/**
 * Counts and channel numbers are kept as Strings. Parse them before any arithmetic, e.g.
 * Integer.parseInt("4") gives 4. Nothing here keeps numChannels in step with the size of the
 * channel list.
 */
public class CamerasSummary extends Oldsummary {

	protected String icon;
	protected String numChannels;
	protected String statusTxtLine1;
	protected String statusTxtLine2;
	protected String defaultClipChannel;
	protected String streamingURL;
	protected List<CamerasSummary$Channel> channel;

	/**
	 * Gets the value of the icon property.
	 * 
	 */
	public String getIcon() {
		return icon;
	}

	/**
	 * Gets the value of the numChannels property.
	 * 
	 */
	public String getNumChannels() {
		return numChannels;
	}

	/**
	 * Gets the value of the statusTxtLine1 property.
	 * 
	 */
	public String getStatusTxtLine1() {
		return statusTxtLine1;
	}

	/**
	 * Gets the value of the statusTxtLine2 property.
	 * 
	 */
	public String getStatusTxtLine2() {
		return statusTxtLine2;
	}

	/**
	 * Gets the value of the defaultClipChannel property.
	 * 
	 */
	public String getDefaultClipChannel() {
		return defaultClipChannel;
	}

	/**
	 * Gets the value of the streamingURL property.
	 * 
	 */
	public String getStreamingURL() {
		return streamingURL;
	}

	/**
	 * Gets the value of the channel property.
	 * <p>
	 * This accessor method returns a reference to the live list, not a
	 * snapshot. Therefore any modification you make to the returned list will
	 * be present inside this object. This is why there is not a
	 * <CODE>set</CODE> method for the channel property.
	 * <p>
	 * For example, to add a new item, do as follows:
	 * 
	 * <pre>
	 *    getChannel().add(newItem);
	 * </pre>
	 * <p>
	 * Objects of the following type(s) are allowed in the list
	 * {@link CamerasSummary$Channel }
	 * 
	 * 
	 */
	public List<CamerasSummary$Channel> getChannel() {
		// Created on first read, so callers can add channels without a null check.
		if (channel == null) {
			channel = new ArrayList<CamerasSummary$Channel>();
		}
		return this.channel;
	}

	/**
	 * Sets the value of the icon property.
	 * 
	 */
	public void setIcon(String value) {
		this.icon = value;
	}

	/**
	 * Sets the value of the numChannels property.
	 * 
	 */
	public void setNumChannels(String value) {
		this.numChannels = value;
	}

	/**
	 * Sets the value of the statusTxtLine1 property.
	 * 
	 */
	public void setStatusTxtLine1(String value) {
		this.statusTxtLine1 = value;
	}

	/**
	 * Sets the value of the statusTxtLine2 property.
	 * 
	 */
	public void setStatusTxtLine2(String value) {
		this.statusTxtLine2 = value;
	}

	/**
	 * Sets the value of the defaultClipChannel property.
	 * 
	 */
	public void setDefaultClipChannel(String value) {
		this.defaultClipChannel = value;
	}

	/**
	 * Sets the value of the streamingURL property.
	 * 
	 */
	public void setStreamingURL(String value) {
		this.streamingURL = value;
	}

}
