/*
 * Describes one file entry by id, description, etag and a directory flag, and inherits the
 * endpoint link and functions.
 */
package com.elnotra.ui.rest.nga.data.v501;

public class File extends Endpoint {

	protected String id;
	protected String description;
	protected Boolean dir;

	protected String etag;

	public String getDescription() {
		return description;
	}

	public String getEtag() {
		return etag;
	}

	public String getId() {
		return id;
	}

	/**
	 * Returns a boxed Boolean that is null when unset; unboxing it in a condition would then throw
	 * NullPointerException.
	 */
	public Boolean isDir() {
		return dir;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setDir(Boolean dir) {
		this.dir = dir;
	}

	public void setEtag(String etag) {
		this.etag = etag;
	}

	public void setId(String id) {
		this.id = id;
	}

}
