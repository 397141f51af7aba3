/*
 * Declares a final class with no members at all.
 */
package com.elnotra.plugin.videoplayer;

public final class EmptyConstants {
}
