/*
 * Declares no fields or methods, so it has only what BaseResource provides.
 */
package com.elnotra.model;

public class EmptyModel
    extends BaseResource
{


}
