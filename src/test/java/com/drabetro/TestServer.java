package com.drabetro;

import java.io.IOException;

import stubserver.StubServer;

/** Starts the stub server once and points the HTTP proxy settings at it. */
public class TestServer {
    private static StubServer server;

    public static synchronized void start() {
        if (server == null) {
            try {
                server = StubServer.start(0);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
        System.setProperty("http.nonProxyHosts", "");
    }

    public static synchronized StubServer get() {
        start();
        return server;
    }
}
