/*
 * Re-exports the content, titleTextView and titlebar view ids as public constants.
 */
package com.elnotra.plugin.shellservices;

public final class IdResources {
    public static final int content = R.id.content;
    public static final int titleTextView = R.id.titleTextView;
    public static final int titlebar  = R.id.titlebar;
}
