/*
 * Carries one contact record: display name and nickname strings, an avatar, an address book of
 * references, an owner, a creation time and three string markers for etag, source id and revision.
 * Every value is a plain field with a getter and setter, so the class enforces no link between
 * them, and each reference stays null until its setter runs.
 */
package com.elnotra.model;

public class Contact3 {

    protected NameValue avatar;
    protected ReferenceBook addressBook;
    protected TokenPage owner;
    protected String displayName;
    protected String nickname;
    /**
     * Primitive long, so it reads 0 until set, and an unset time cannot be told apart from the
     * epoch value.
     */
    protected long createdAt;
    protected String etag;
    protected String sourceId;
    protected String revision;

    public NameValue getAvatar() { return avatar; }
    public void setCreatedAt(long createdAt) { this.createdAt = createdAt; }
    public void setAddressBook(ReferenceBook addressBook) { this.addressBook = addressBook; }
    public void setAvatar(NameValue avatar) { this.avatar = avatar; }
    public void setOwner(TokenPage owner) { this.owner = owner; }
    public void setDisplayName(String displayName) { this.displayName = displayName; }

    public ReferenceBook getAddressBook() {
        return addressBook;
    }
    public void setNickname(String nickname) { this.nickname = nickname; }

    public TokenPage getOwner() {
        return owner;
    }
    public void setEtag(String etag) { this.etag = etag; }

    public String getDisplayName() {
        return displayName;
    }
    public void setSourceId(String sourceId) { this.sourceId = sourceId; }

    public String getNickname() {
        return nickname;
    }
    public void setRevision(String revision) { this.revision = revision; }
    public long getCreatedAt() { return createdAt; }
    public String getEtag() { return etag; }

    public String getSourceId() {
        return sourceId;
    }
    public String getRevision() { return revision; }
}
