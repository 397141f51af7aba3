/*
 * Holds the resource identifier of the splash dialog layout.
 */
package com.elnotra.nga.resources2;

public final class LayoutIds {
	public static final int splash_dialog              = 0x7f030012;
}
