/*
 * Container of Point entries with a separate int count that defaults to 0 and is not recomputed
 * from the list.
 */
package com.elnotra.ui.rest.nga.data.v501;

import java.util.ArrayList;

public class Points {

	protected int count;
	protected java.util.List<Point> point;

	public int getCount() {
		return count;
	}

	public java.util.List<Point> getPoint() {
		if (point == null) {
			point = new ArrayList<Point>();
		}
		return this.point;
	}

	public void setCount(int value) {
		this.count = value;
	}

}
