/*
 * Collects file entries with a count that is stored on its own.
 */
package com.elnotra.ui.rest.nga.data.v501;

import java.util.ArrayList;
import java.util.List;

public class Files extends Endpoint {

	protected List<File> fileList;
	protected int count;

	public int getCount() {
		return count;
	}

	/**
	 * Lazily creates the list, so it never returns null and changes made to it persist.
	 */
	public List<File> getFile() {
		if (fileList == null) {
			fileList = new ArrayList<File>();
		}
		return this.fileList;
	}

	public void setCount(int count) {
		this.count = count;
	}

}
