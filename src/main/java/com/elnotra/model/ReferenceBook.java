/*
 * Keeps ContactReference entries in a list created on first access, next to a boxed size that is
 * set on its own and not derived from the list.
 */
package com.elnotra.model;

import java.util.ArrayList;
import java.util.List;

public class ReferenceBook {

    protected List<ContactReference> references;
    protected Integer size;

    public List<ContactReference> getReferences() {
        if (references == null) {
            references = new ArrayList<>();
        }
        return this.references;
    }
    public void setSize(Integer size) { this.size = size; }

    public Integer getSize() {
        return size;
    }
}
