/*
 * Comparison kinds that a Condition can name; EventQueryOperation acts only on EQUAL.
 */
package com.elnotra.plugin.videoplayer.network.operation;

public enum Comparison {

    LESS, LESS_OR_EQUAL, EQUAL, GREATER_OR_EQUAL, GREATER;
}
