/*
 * Command2 subtype that Gson fills from a device's captureSnapshot entry.
 */
package com.elnotra.plugin.videoplayer.network.model.camera;

import com.elnotra.plugin.videoplayer.network.model.Command2;

public class SnapshotCommand extends Command2 {

}
