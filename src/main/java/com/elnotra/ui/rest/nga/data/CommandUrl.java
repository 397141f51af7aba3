package com.elnotra.ui.rest.nga.data;

/**
 * Text input parameter that asks for a URL.
 */
public class CommandUrl extends CommandTextInput {
}
