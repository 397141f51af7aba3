/*
 * Resource holding Recipient entries and a count stored on its own.
 */
package com.elnotra.model;

import java.util.ArrayList;
import java.util.List;

public class RecipientList extends BaseResource {
    protected int count;
    protected List<Recipient> recipients;

    /**
     * Lazily created and returned live; changing it does not update count.
     */
    public List<Recipient> getRecipients() {
        if (this.recipients == null) {
            this.recipients = new ArrayList();
        }
        return this.recipients;
    }

    public void setCount(int i) {
        this.count = i;
    }

    public int getCount() {
        return this.count;
    }
}
