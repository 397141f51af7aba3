/*
 * Adds one attachment key-value list, which can be set and read, on top of BaseResource.
 */
package com.elnotra.model;

public class AttachmentHolder extends BaseResource {

    protected KeyValueList attachment;

    public KeyValueList getAttachment() { return attachment; }
    public void setAttachment(KeyValueList attachment) { this.attachment = attachment; }
}
