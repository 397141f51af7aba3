package com.elnotra.ui.rest.nga.data;

/**
 * Text input parameter that asks for an e-mail message body.
 */
public class CommandEmailMessage extends CommandTextInput {
}
