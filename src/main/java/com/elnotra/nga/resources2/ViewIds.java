/*
 * Integer view identifiers for three linear layouts, kept as resource constants.
 */
package com.elnotra.nga.resources2;

public final class ViewIds {
	public static final int linearLayout1                                   = 0x7f0b0036;
	public static final int linearLayout_dummy1                                   = 0x7f0b0035;
	public static final int linearLayout_dummy2 = 0x7f0b0037;
}
