/*
 * Lets the help fragment tell its host that the hints have ended.
 */
package com.elnotra.plugin.videoplayer.timeline.help;

public interface HelpCallback {
    void onHelpFinished();
}
