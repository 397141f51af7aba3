/*
 * Pairs a list or other value with the class its elements are created as or converted to.
 */
package com.elnotra.binding;

class TypedValue {

    Class type;
    Object value;

    TypedValue(Class type, Object value) {
	this.type = type;
	this.value = value;
    }
}
