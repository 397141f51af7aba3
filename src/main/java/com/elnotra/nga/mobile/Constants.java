/*
 * A final class with no members.
 */
package com.elnotra.nga.mobile;

public final class Constants {
}
