/*
 * Integer identifiers for the app name and two authority string resources.
 */
package com.elnotra.nga.resources2;

public final class StringIds {
	public static final int app_name               = 0x7f0d004b;
	public static final int authority                      = 0x7f0d004c;
	public static final int authority_nga_provider         = 0x7f0d004d;
}
