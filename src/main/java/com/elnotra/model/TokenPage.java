/*
 * A list of SessionToken entries with a total count.
 */
package com.elnotra.model;

import java.util.ArrayList;
import java.util.List;

public class TokenPage
{
    protected List<SessionToken> tokens;
    /**
     * A boxed Integer, unlike the int counts on the other page types, so null means no total was
     * supplied.
     */
    protected Integer totalCount;

    public List<SessionToken> getTokens()
    {
        if (this.tokens == null)
        {
            this.tokens = new ArrayList<>();
        }
        return this.tokens;
    }

    public void setTotalCount(Integer value)
    {
        this.totalCount = value;
    }

    public Integer getTotalCount()
    {
        return totalCount;
    }

}
