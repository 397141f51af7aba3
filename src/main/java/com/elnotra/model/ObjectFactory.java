package com.elnotra.model;

/**
 * Marks this package as bindable: XmlJsonBinder writes and reads its beans as XML and JSON.
 */
public class ObjectFactory {
}
