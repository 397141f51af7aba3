/*
 * Holds one ContactEnvelope reference, stored and returned as given, possibly null.
 */
package com.elnotra.model;

public class NodeWrapper {

    protected ContactEnvelope node;

    public ContactEnvelope getNode() {
        return node;
    }

    public void setNode(ContactEnvelope value) {
        this.node = value;
    }

}
