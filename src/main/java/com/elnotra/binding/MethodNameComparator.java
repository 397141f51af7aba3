/*
 * Orders reflected methods by String.compareTo on their names for getAccessors; both arguments
 * must be Methods or the cast throws ClassCastException.
 */
package com.elnotra.binding;

import java.lang.reflect.Method;
import java.util.Comparator;

final class MethodNameComparator implements Comparator {

    // this class presumes a and b are Methods
    public int compareByName(Method a, Method b) {
	String m1 = a.getName();
	String m2 = b.getName();
        return m1.compareTo(m2);
    }

    @Override
    public int compare(Object a, Object b) {
        return compareByName((Method)a, (Method)b);
    }

}
