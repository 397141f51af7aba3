/*
 * Wraps a list of Address entries that callers fill through the getter.
 */
package com.elnotra.model;

import java.util.ArrayList;
import java.util.List;

public class AddressList
    extends BaseResource
{

    protected List<Address> addresses;

    /**
     * Lazily creates an empty list; the returned instance is live and is the same on every call.
     */
    public List<Address> getAddresses() {
        if (addresses == null) {
            addresses = new ArrayList<Address>();
        }
        return this.addresses;
    }

}
