package com.elnotra.ui.rest.nga.data.v501;

/**
 * A user of a site (element of SiteUsers); no attribute is read.
 */
public class User {
}
