package com.elnotra.ui.rest.nga.data.v501;

/**
 * Marks this package as bindable: XmlJsonBinder writes its beans (e.g. the instances the legacy
 * client/[siteId]/instances route returns) as XML and JSON.
 */
public class ObjectFactory {
}
