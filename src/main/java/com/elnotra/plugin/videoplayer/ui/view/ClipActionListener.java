/*
 * Callback for finished user control actions; ClipSeekBarListener calls it whenever a seek-bar
 * drag ends.
 */
package com.elnotra.plugin.videoplayer.ui.view;

public interface ClipActionListener
{

    public abstract void onAction();
}
