/*
 * Empty class with no fields or methods; its instances carry no data.
 */
package com.elnotra.model;

public class ContactSentinel {
}
