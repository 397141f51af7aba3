package com.elnotra.ui.rest.nga.data;

/**
 * Text input parameter that asks for an e-mail address.
 */
public class CommandEmailAddress extends CommandTextInput {
}
