/*
 * Re-exports the ic_exit drawable id as a public constant.
 */
package com.elnotra.plugin.shellservices;

public final class DrawableResources {
    public static final int ic_exit = R.drawable.ic_exit;
}
