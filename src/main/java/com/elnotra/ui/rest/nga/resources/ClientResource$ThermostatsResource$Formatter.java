package com.elnotra.ui.rest.nga.resources;

/**
 * Declares no fields or methods.
 */
public class ClientResource$ThermostatsResource$Formatter {
}
