/*
 * Keeps PhoneNumber entries in a list that the getter creates on first use and returns live.
 */
package com.elnotra.model;

import java.util.ArrayList;
import java.util.List;

public class PhoneNumberList {

    protected List<PhoneNumber> phoneNumbers;

    public List<PhoneNumber> getPhoneNumbers() {
        if (phoneNumbers == null) {
            phoneNumbers = new ArrayList<>();
        }
        return this.phoneNumbers;
    }
}
