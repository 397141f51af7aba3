/*
 * Receives a view's new and old width and height after a size change.
 */
package com.elnotra.plugin.videoplayer.ui.view.timeline;

public interface SizeObserver
{
    void onContentSizeChanged(int w, int h, int ow, int oh);
}
