/*
 * An empty final class; it declares no constants at all.
 */
package com.elnotra.nga.resources;

public final class FractionRes {}
