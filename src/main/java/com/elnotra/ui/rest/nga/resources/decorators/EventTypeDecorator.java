package com.elnotra.ui.rest.nga.resources.decorators;

/**
 * Turns the value of a history event into the event type drawn on a graph ("on", "off", "none", ...).
 */
public interface EventTypeDecorator {
    String transform(String value);
}
