/*
 * Orders ResourceEndpoint objects by path string with a null path first; being raw, other types
 * throw ClassCastException.
 */
package com.elnotra.rest;

import java.util.Comparator;

final class PriorityComparator
        implements Comparator {

    public int comparePriority(ResourceEndpoint he, ResourceEndpoint he2) {
        // The same reference, including both null, counts as equal.
        if (he.path == he2.path)
            return 0;
        if (he.path == null)
            return -1;
        if (he2.path == null)
            return 1;
        else
            return he.path.compareTo(he2.path);
    }

    @Override
    public int compare(Object obj, Object obj1) {
        return comparePriority((ResourceEndpoint) obj, (ResourceEndpoint) obj1);
    }

    PriorityComparator() {
    }
}
