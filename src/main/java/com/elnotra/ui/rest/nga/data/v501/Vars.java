package com.elnotra.ui.rest.nga.data.v501;

/**
 * Extra device configuration attributes; no attribute is read.
 */
public class Vars {
}
