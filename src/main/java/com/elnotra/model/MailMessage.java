/*
 * One mail item: title, body, sender, recipient, folder and thread id strings, read and starred
 * flags, a send time and a RecipientList. Fields are written and read directly, with no validation
 * and no link between them.
 */
package com.elnotra.model;

import javax.xml.datatype.XMLGregorianCalendar;

public class MailMessage extends BaseResource
{
    protected String title;
    protected String body;
    /**
     * Boxed Boolean, so null means the state was never set. Unboxing it in a condition throws
     * NullPointerException.
     */
    protected Boolean read;
    protected String sender;
    protected String recipient;
    protected Boolean starred;
    protected String folder;
    /**
     * XMLGregorianCalendar is mutable, and the setter stores the caller's object. Changing that
     * object later therefore changes this message's send time too.
     */
    protected XMLGregorianCalendar sentAt;
    protected String threadId;
    /**
     * Holds a single RecipientList reference, null until set.
     */
    protected RecipientList attachment;

    public String getTitle()
    {
        return title;
    }

    public void setAttachment(RecipientList value)
    {
        this.attachment = value;
    }

    public void setRead(Boolean value)
    {
        this.read = value;
    }

    public void setTitle(String value)
    {
        this.title = value;
    }

    public void setSentAt(XMLGregorianCalendar value)
    {
        this.sentAt = value;
    }

    public String getBody()
    {
        return body;
    }

    public void setStarred(Boolean value)
    {
        this.starred = value;
    }

    public void setBody(String value)
    {
        this.body = value;
    }

    public Boolean getRead()
    {
        return read;
    }

    public void setSender(String value)
    {
        this.sender = value;
    }

    public String getSender()
    {
        return sender;
    }

    public void setRecipient(String value)
    {
        this.recipient = value;
    }

    public String getRecipient()
    {
        return recipient;
    }

    public void setFolder(String value)
    {
        this.folder = value;
    }

    public Boolean getStarred()
    {
        return starred;
    }

    /**
     * Stored as given; nothing here groups messages by it.
     */
    public void setThreadId(String value)
    {
        this.threadId = value;
    }

    public String getFolder()
    {
        return folder;
    }

    public XMLGregorianCalendar getSentAt()
    {
        return sentAt;
    }

    public String getThreadId()
    {
        return threadId;
    }

    public RecipientList getAttachment()
    {
        return attachment;
    }

}
