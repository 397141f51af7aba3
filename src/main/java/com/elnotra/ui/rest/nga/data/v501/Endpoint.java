package com.elnotra.ui.rest.nga.data.v501;

/**
 * Base for resource types that carry an href and functions. Entry, Event and Events do not extend
 * it.
 */
public class Endpoint {

	protected String href;
	protected Functions functions;

	protected Boolean embed;

	/**
	 * The functions available on this endpoint.
	 * 
	 * @return
	 */
	public Functions getFunctions() {
		return functions;
	}

	/**
	 * The link to this endpoint.
	 * 
	 * @return
	 */
	public String getHref() {
		return href;
	}

	/**
	 * Boxed, so this returns null when unset, and unboxing that in a condition throws
	 * NullPointerException.
	 */
	public Boolean isEmbed() {
		return embed;
	}

	public void setEmbed(Boolean embed) {
		this.embed = embed;
	}

	public void setFunctions(Functions value) {
		this.functions = value;
	}

	public void setHref(String value) {
		this.href = value;
	}

}
