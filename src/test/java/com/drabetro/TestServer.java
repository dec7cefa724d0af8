/*
 * Starts one stub server for the whole test run and points the JVM's http and https proxy settings
 * and trust store at it, so the app's network calls reach the stub. Repeated calls to start leave
 * the running server as it is but set the system properties again. get calls start first, so its
 * caller always receives a started server.
 */
package com.drabetro;

import java.io.IOException;

import stubserver.StubServer;

/** Starts the stub server once and points the http and https proxy settings and the trust store at it. */
public class TestServer {
    private static StubServer server;

    public static synchronized void start() {
        if (server == null) {
            try {
                // The ports read below come from the started server, not from this argument.
                server = StubServer.start(0);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
        // An empty list leaves no host to bypass the proxy.
        System.setProperty("http.nonProxyHosts", "");
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(server.getHttpsPort()));
        System.setProperty("javax.net.ssl.trustStore", server.getTrustStore());
        System.setProperty("javax.net.ssl.trustStorePassword", StubServer.STORE_PASS);
    }

    public static synchronized StubServer get() {
        start();
        return server;
    }
}
