/*
 * Gson target for a device's populateBgImage command, adding nothing to Command2.
 */
package com.elnotra.plugin.videoplayer.network.model.camera;

import com.elnotra.plugin.videoplayer.network.model.Command2;

public class BgImageCommand extends Command2 {

}
