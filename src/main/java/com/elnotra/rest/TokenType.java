/*
 * Kinds of token; Token's shorter constructors pick SERVER or GATEWAY.
 */
package com.elnotra.rest;

public enum TokenType {

    CLIENT, INSTALLER, ADMIN, SERVER, GATEWAY;
}
