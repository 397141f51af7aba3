/*
 * Groups a contact's postal address, website, note, phone list and extra info as five independent
 * references, each null until its setter runs; callers must check for null before reaching inside,
 * as in getPhones().getPhoneNumbers().
 */
package com.elnotra.model;

public class ContactDetails {

    protected PostalAddress address;
    protected Website website;
    protected Note note;
    protected PhoneNumberList phones;
    /**
     * Carries the favorite flag and custom fields; see ExtraInfo.
     */
    protected ExtraInfo extra;

    public PostalAddress getAddress() { return address; }
    public void setPhones(PhoneNumberList phones) { this.phones = phones; }
    public void setAddress(PostalAddress address) { this.address = address; }
    public void setNote(Note note) { this.note = note; }
    public void setWebsite(Website website) { this.website = website; }
    public void setExtra(ExtraInfo extra) { this.extra = extra; }

    public Website getWebsite() {
        return website;
    }
    public Note getNote() { return note; }

    public PhoneNumberList getPhones() {
        return phones;
    }
    public ExtraInfo getExtra() { return extra; }
}
