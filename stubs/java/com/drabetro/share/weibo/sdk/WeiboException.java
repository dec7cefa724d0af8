package com.drabetro.share.weibo.sdk;

/**
 * Stand-in for the Weibo SDK (sign-in and posting service): a refused call with the service's
 * status code (20019: repeated content).
 */
public class WeiboException extends Exception {
    private final int statusCode;

    public WeiboException(int statusCode, String message) {
        super(message);
        this.statusCode = statusCode;
    }

    public int getStatusCode() {
        return statusCode;
    }
}
