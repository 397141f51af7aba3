package com.elnotra.ui.rest.nga.data;

/**
 * Text input parameter that asks for an e-mail subject.
 */
public class CommandEmailSubject extends CommandTextInput {
}
