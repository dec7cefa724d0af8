package com.drabetro.share.weibo.sdk;

/**
 * Stand-in for the Weibo SDK (sign-in and posting service): the token handed out by authorize,
 * with its secret and absolute expiry time in milliseconds.
 */
public class AccessToken {
    private final String token;
    private final String secret;
    private long expiresTime;

    public AccessToken(String token, String secret) {
        this.token = token;
        this.secret = secret;
    }

    public String getToken() {
        return token;
    }

    public String getSecret() {
        return secret;
    }

    public long getExpiresTime() {
        return expiresTime;
    }

    public void setExpiresTime(long expiresTime) {
        this.expiresTime = expiresTime;
    }

    /** expires_in is in seconds from now. */
    public void setExpiresIn(String expiresIn) {
        setExpiresTime(System.currentTimeMillis() + Long.parseLong(expiresIn) * 1000L);
    }
}
