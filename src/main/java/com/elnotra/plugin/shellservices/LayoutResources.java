/*
 * Re-exports the cardwebview and plugin_shellservices layout ids as public constants.
 */
package com.elnotra.plugin.shellservices;

public final class LayoutResources {
    public static final int cardwebview = R.layout.cardwebview;
    public static final int plugin_shellservices = com.elnotra.plugin.shellservices.R.layout.plugin_shellservices;
}
