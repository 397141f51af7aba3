/*
 * Notification text with title, message and source, a priority, an expiry number and a window of
 * type SettingList2.
 */
package com.elnotra.model;

public class Notification
    extends BaseResource
{

    protected String title;
    protected String message;
    protected String source;
    protected SettingList2 window;
    /**
     * Primitive int and long fields default to 0 when never set, so a zero priority or expiry
     * cannot be told apart from a missing one; nothing here compares expiresAt with a clock.
     */
    protected int priority;
    protected long expiresAt;

    public String getMessage() {
        return message;
    }

    public void setPriority(int value) {
        this.priority = value;
    }

    public void setExpiresAt(long value) {
        this.expiresAt = value;
    }

    public void setWindow(SettingList2 value) {
        this.window = value;
    }

    public void setMessage(String value) {
        this.message = value;
    }

    public int getPriority() {
        return priority;
    }

    public void setTitle(String value) {
        this.title = value;
    }

    public String getTitle() {
        return title;
    }

    public void setSource(String value) {
        this.source = value;
    }

    public String getSource() {
        return source;
    }

    public SettingList2 getWindow() {
        return window;
    }

    public long getExpiresAt() {
        return expiresAt;
    }

}
