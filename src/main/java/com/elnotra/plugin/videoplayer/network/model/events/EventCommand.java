/*
 * Command2 subtype that adds no fields or behaviour of its own.
 */
package com.elnotra.plugin.videoplayer.network.model.events;

import com.elnotra.plugin.videoplayer.network.model.Command2;

public class EventCommand extends Command2 {

}
