/*
 * Empty final class with no members or behaviour.
 */
package com.elnotra.nga.resources2;

public final class PlatformBinderStub {
}
