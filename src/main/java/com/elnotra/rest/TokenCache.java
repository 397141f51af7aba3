/*
 * Maps keys to Tokens in insertion order and drops tokens that are past their expiry, idle too
 * long, or evicted as eldest when the map outgrows maxSize, running each token's onExpire once as
 * it goes. get is routed through findToken, so every map lookup applies the expiry checks.
 */
package com.elnotra.rest;

import java.util.LinkedHashMap;
import java.util.Map;

class TokenCache extends LinkedHashMap {

    private static final int DEFAULT_MAX_SIZE = 100000;
    private static final long DEFAULT_EXPIRY_MILLIS = 10 * 60 * 1000;
    int maxSize = DEFAULT_MAX_SIZE;
    long expiryMillis = DEFAULT_EXPIRY_MILLIS;
    boolean touchOnGet = false;

    private void expire(Token t) {
        try {
            synchronized (t) {
                if (!t.expired) {
                    t.onExpire();
                    t.expired = true;
                }
            }
        } catch (Exception ex) {
            RestService.LOG.error("Exception during token expire:", ex);
        }
    }

    public Token findToken(Object accessToken) {
        Token ret = (Token) super.get(accessToken);
        if (ret != null) {
            // With the default 600000 ms idle limit, a token last accessed at time t is dropped by
            // any lookup after t + 600000.
            if (ret.isExpired() || (ret.getLastAccessed() + expiryMillis) < System.currentTimeMillis()) {
                remove(accessToken);
                expire(ret);
                ret = null;
            } else if (touchOnGet) {
                ret.touch();
            }
        }
        return ret;
    }

    public void removeToken(Token token) {
        super.remove(token.getAudience());
        expire(token);
    }

    @Override
    public Object get(Object key) {
        return findToken(key);
    }

    @Override
    protected boolean removeEldestEntry(Map.Entry eldest) {
        boolean ret = false;
        // A maxSize of -1 disables the size limit.
        if (maxSize > -1 && size() > maxSize) {
            expire((Token) eldest.getValue());
            ret = true;
        }
        return ret;
    }
}
