/*
 * Command2 subtype that CommandSet fills from a device's captureClip entry.
 */
package com.elnotra.plugin.videoplayer.network.model.camera;

import com.elnotra.plugin.videoplayer.network.model.Command2;

public class ClipCommand extends Command2 {

}
