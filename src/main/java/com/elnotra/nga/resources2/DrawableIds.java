/*
 * Integer identifiers for drawable resources: the background, icon, launch background and welcome
 * logo images.
 */
package com.elnotra.nga.resources2;

public final class DrawableIds {
	
    public static final int background                  = 0x7f020000;
    public static final int icon                                        = 0x7f020009;
    public static final int launchbg                                        = 0x7f02000a;
    public static final int welcomescreenlogo                                        = 0x7f020014;
}
