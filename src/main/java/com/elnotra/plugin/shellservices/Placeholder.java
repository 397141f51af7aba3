package com.elnotra.plugin.shellservices;

/**
 * Placeholder class that doesn't do anything.
 */
public final class Placeholder {
}
