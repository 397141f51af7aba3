/*
 * Pairs a list with the class that its new items are built as or converted to.
 */
package com.elnotra.ui.rest.nga.data.bind;

class TypedContainer {
	Class type;
	Object value;
	TypedContainer(Class type, Object value) {
		this.type = type;
		this.value = value;
	}
}
