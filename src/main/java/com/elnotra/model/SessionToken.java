/*
 * A token string, the user id it belongs to and an expiry time, each set and read directly.
 */
package com.elnotra.model;

public class SessionToken
{
    protected String token;
    protected String userId;
    /**
     * A primitive long that is 0 until set; nothing here compares it with the current time.
     */
    protected long expiresAt;

    public String getToken()
    {
        return token;
    }

    public void setExpiresAt(long value)
    {
        this.expiresAt = value;
    }

    public void setToken(String value)
    {
        this.token = value;
    }

    public String getUserId()
    {
        return userId;
    }

    public void setUserId(String value)
    {
        this.userId = value;
    }

    public long getExpiresAt()
    {
        return expiresAt;
    }

}
