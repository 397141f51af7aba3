package com.elnotra.plugin.videoplayer.network.model.camera;

import java.io.Serializable;

/**
 * One entry of an OptionGroup's options list; parcelled with the group through writeList.
 */
public class Option implements Serializable {
}
