/*
 * Declares an empty final class with no constants or other members.
 */
package com.elnotra.nga.resources;

public final class AttrRes {}
