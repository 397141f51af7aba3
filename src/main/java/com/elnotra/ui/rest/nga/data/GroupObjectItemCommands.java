package com.elnotra.ui.rest.nga.data;

/**
 * Base for the commands holders of group entries; subclasses add the typed command fields.
 */
public class GroupObjectItemCommands {
}
