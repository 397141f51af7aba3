package com.elnotra.ui.rest.nga.data.v501;

import java.util.ArrayList;
import java.util.List;

/**
 * This represents a single function. Functions are the properties of a device
 * definition that tell the actions that a device can be invoked to perform.
 * 
 */
public class Function {

	protected String action;
	protected String name;
	protected String description;
	protected String outputType;
	protected String mediaType;
	/**
	 * One string even where several gates apply. Nothing here splits it.
	 */
	protected String gates;

	public String getAction() {
		return action;
	}

	public String getAdminPermission() {
		return adminPermission;
	}

	/**
	 * A text describing the function.
	 * 
	 * @return
	 */
	public String getDescription() {
		return description;
	}

	/**
	 * which gate(s) this function can be restricted by.
	 * 
	 * @return
	 */
	public String getGates() {
		return gates;
	}

	/**
	 * This represents a collection of inputs passed to the function.
	 * 
	 * @return
	 */
	public List<Input> getInput() {
		// Never null. There is no setter, so inputs are added through the returned list.
		if (inputList == null) {
			inputList = new ArrayList<Input>();
		}
		return this.inputList;
	}

	/**
	 * The MIME type for this function.
	 * 
	 * @return
	 */
	public String getMediaType() {
		return mediaType;
	}

	/**
	 * The HTTP method to perform the function action.
	 * 
	 * @return
	 */
	public Method getMethod() {
		return method;
	}

	/**
	 * The name of the action.
	 * 
	 * @return
	 */
	public String getName() {
		return name;
	}

	/**
	 * The media type of the outputs from the function.
	 * 
	 * @return
	 */
	public String getOutputType() {
		return outputType;
	}

	public void setAction(String action) {
		this.action = action;
	}

	public void setAdminPermission(String adminPermission) {
		this.adminPermission = adminPermission;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setGates(String gates) {
		this.gates = gates;
	}

	public void setMediaType(String mediaType) {
		this.mediaType = mediaType;
	}

	public void setMethod(Method method) {
		this.method = method;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setOutputType(String outputType) {
		this.outputType = outputType;
	}

	/**
	 * These fields are declared after the methods. Field position does not affect their use above.
	 */
	protected List<Input> inputList;
	protected Method method;
	protected String adminPermission;

}
