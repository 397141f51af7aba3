/*
 * Holds an authenticated principal together with its type, issuer, audience and expiry time, plus
 * a last-access time that TokenCache uses for idle expiry. Only the full constructor sets
 * lastAccessed and the lifetime that renew() reuses; the other two set only type, principal and,
 * for gateways, the gateway name.
 */
package com.elnotra.rest;

public class Token {

    private TokenType type = null;
    /**
     * Set by TokenCache once onExpire has run, so the callback fires at most once.
     */
    boolean expired = false;
    protected String issuer;
    protected String audience;
    protected long expiry;
    protected Object principal;
    long lastAccessed;
    private String gatewayName;
    private long lifetime;

    public Token(TokenType type, Object principal, String issuer, String audience, long expiry) {
        this.type = type;
        this.issuer = issuer;
        this.audience = audience;
        this.expiry = expiry;
        this.principal = principal;
        this.lastAccessed = System.currentTimeMillis();
        // Example: an expiry 600000 ms after creation gives lifetime 600000, so each renew()
        // pushes expiry to 600000 ms past the current time.
        this.lifetime = expiry - this.lastAccessed;
    }

    public Token(Object principal) {
        this.type = TokenType.SERVER;
        this.principal = principal;
    }

    public Token(Object principal, String gatwayName) {
        this.type = TokenType.GATEWAY;
        this.gatewayName = gatwayName;
        this.principal = principal;
    }

    public Object getPrincipal() {
        return principal;
    }

    public String getIssuer() {
        return issuer;
    }

    public String getAudience() {
        return audience;
    }

    public long getExpiry() {
        return expiry;
    }

    public void touch() {
        lastAccessed = System.currentTimeMillis();
    }

    public long getLastAccessed() {
        return lastAccessed;
    }

    public boolean isGateway() {
        return type == TokenType.GATEWAY;
    }

    public boolean isServer() {
        return type == TokenType.SERVER;
    }

    public String getGatewayName() {
        return gatewayName;
    }

    public void renew() {
        expiry = System.currentTimeMillis() + lifetime;
    }

    public boolean isExpired() {
        return expiry < System.currentTimeMillis();
    }

    /**
     * Called once when the token is dropped from the cache; subclasses may override.
     */
    public void onExpire() {
    }
}
